// Stand-in for Branch's SharingHelper: the share sheet's channels.
package b.a.b;

public class ah {
    public enum a_2 {
        FACEBOOK, EMAIL, MESSAGE, TWITTER
    }
}
