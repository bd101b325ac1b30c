// Stand-in for Branch's BranchUniversalObject: builds share links from its fields and shows a share sheet.
package b.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import b.a.b.b.f;
import b.a.b.b.h;
import b.a.b.c_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private String canonicalIdentifier = "";
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String userAction = "";
    private final Map<String, String> metadata = new LinkedHashMap<>();

    public a_2 a(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public a_2 b(String title) {
        this.title = title;
        return this;
    }

    public a_2 c(String description) {
        this.description = description;
        return this;
    }

    public a_2 d(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public a_2 a(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    public a_2 e(String userAction) {
        this.userAction = userAction;
        return this;
    }

    public String c() {
        return description;
    }

    public String d() {
        return imageUrl;
    }

    /** The link carries the object's fields and metadata as query parameters. */
    private String buildLink(Context context, f properties) {
        Uri.Builder link = new Uri.Builder().scheme("https").authority(context.getPackageName())
                .appendPath(canonicalIdentifier == null ? "" : canonicalIdentifier)
                .appendQueryParameter("feature", properties.getFeature())
                .appendQueryParameter("title", title)
                .appendQueryParameter("description", description)
                .appendQueryParameter("image_url", imageUrl)
                .appendQueryParameter("user_action", userAction);
        for (Map.Entry<String, String> entry : metadata.entrySet()) {
            link.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return link.build().toString();
    }

    public void a(Context context, f properties, c_2.b_2 callback) {
        callback.a(buildLink(context, properties), null);
    }

    /**
     * Lists the style's channels in a dialog; a pick reports the channel, then the link built after
     * it, and starts an ACTION_SEND chooser with the message and link.
     */
    public void a(final Activity activity, final f properties, final h style, final c_2.c listener) {
        final String[] channels = new String[style.getChannels().size()];
        for (int i = 0; i < channels.length; i++) {
            channels[i] = style.getChannels().get(i).name();
        }
        new AlertDialog.Builder(activity).setTitle(style.getSharingTitle())
                .setItems(channels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a(channels[which]);
                        String link = buildLink(activity, properties);
                        listener.a(link, channels[which], null);
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, style.getTitle())
                                .putExtra(Intent.EXTRA_TEXT, style.getMessage() + " " + link);
                        activity.startActivity(Intent.createChooser(send, style.getSharingTitle()));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.a();
                    }
                })
                .show();
        listener.b();
    }
}
