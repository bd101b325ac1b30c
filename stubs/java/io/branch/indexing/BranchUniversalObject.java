// Stand-in for Branch's BranchUniversalObject: builds share links from its fields and shows a share sheet.
package io.branch.indexing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {
    private String canonicalIdentifier = "";
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String userAction = "";
    private final Map<String, String> metadata = new LinkedHashMap<>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * Only stores the action for later links; the real method reports the action to Branch.
     */
    public void userCompletedAction(String userAction) {
        this.userAction = userAction;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The link carries the object's fields and metadata as query parameters. */
    private String buildLink(Context context, LinkProperties properties) {
        // The host is the package name; real links use the app's Branch link domain.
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

    public void generateShortUrl(Context context, LinkProperties properties, Branch.BranchLinkCreateListener callback) {
        // Calls back at once with the long local link; the real method asks Branch's server for a
        // short link.
        callback.onLinkCreate(buildLink(context, properties), null);
    }

    /**
     * Lists the style's channels in a dialog; a pick reports the channel, then the link built after
     * it, and starts an ACTION_SEND chooser with the message and link.
     */
    public void showShareSheet(final Activity activity, final LinkProperties properties, final ShareSheetStyle style,
                               final Branch.BranchLinkShareListener listener) {
        final String[] channels = new String[style.getPreferredOptions().size()];
        for (int i = 0; i < channels.length; i++) {
            channels[i] = style.getPreferredOptions().get(i).name();
        }
        // A plain list of channel names; the real share sheet lists installed apps that match the
        // preferred channels.
        new AlertDialog.Builder(activity).setTitle(style.getSharingTitle())
                .setItems(channels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onChannelSelected(channels[which]);
                        String link = buildLink(activity, properties);
                        listener.onLinkShareResponse(link, channels[which], null);
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, style.getMessageTitle())
                                .putExtra(Intent.EXTRA_TEXT, style.getMessageBody() + " " + link);
                        activity.startActivity(Intent.createChooser(send, style.getSharingTitle()));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onShareLinkDialogDismissed();
                    }
                })
                .show();
        listener.onShareLinkDialogLaunched();
    }
}
