// Stand-in for Branch's ShareSheetStyle: title, message and the channels the sheet lists.
package b.a.b.b;

import android.content.Context;

import b.a.b.ah;

import java.util.ArrayList;
import java.util.List;

public class h {
    private final String title;
    private final String message;
    private final List<ah.a_2> channels = new ArrayList<>();
    private String sharingTitle;

    public h(Context context, String title, String message) {
        this.title = title;
        this.message = message;
        this.sharingTitle = title;
    }

    public h a(ah.a_2 channel) {
        channels.add(channel);
        return this;
    }

    /** Full width style; the plain dialog here always is. */
    public h a(boolean fullWidth) {
        return this;
    }

    public h a(String sharingTitle) {
        this.sharingTitle = sharingTitle;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSharingTitle() {
        return sharingTitle;
    }

    public List<ah.a_2> getChannels() {
        return channels;
    }
}
