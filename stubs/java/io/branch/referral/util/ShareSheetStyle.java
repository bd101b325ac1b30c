// Stand-in for Branch's ShareSheetStyle: title, message and the channels the sheet lists.
package io.branch.referral.util;

import android.content.Context;

import io.branch.referral.SharingHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareSheetStyle {
    private final String title;
    private final String message;
    private final List<SharingHelper.SHARE_WITH> channels = new ArrayList<>();
    private String sharingTitle;

    public ShareSheetStyle(Context context, String title, String message) {
        this.title = title;
        this.message = message;
        this.sharingTitle = title;
    }

    public ShareSheetStyle addPreferredSharingOption(SharingHelper.SHARE_WITH channel) {
        channels.add(channel);
        return this;
    }

    /** Full width style; the plain dialog here always is. */
    public ShareSheetStyle setAsFullWidthStyle(boolean fullWidth) {
        // The flag is dropped here, whereas Branch keeps it for laying out its share sheet.
        return this;
    }

    public ShareSheetStyle setSharingTitle(String sharingTitle) {
        this.sharingTitle = sharingTitle;
        return this;
    }

    public String getMessageTitle() {
        return title;
    }

    public String getMessageBody() {
        return message;
    }

    public String getSharingTitle() {
        return sharingTitle;
    }

    public List<SharingHelper.SHARE_WITH> getPreferredOptions() {
        return channels;
    }
}
