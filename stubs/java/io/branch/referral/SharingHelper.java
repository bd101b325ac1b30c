// Stand-in for Branch's SharingHelper: the share sheet's channels.
package io.branch.referral;

public class SharingHelper {
    public enum SHARE_WITH {
        FACEBOOK, EMAIL, MESSAGE, TWITTER
    }
}
