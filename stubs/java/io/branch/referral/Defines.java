// Stand-in for Branch's Defines: the keys of the referring params.
package io.branch.referral;

public class Defines {
    public enum Jsonkey {
        Clicked_Branch_Link("+clicked_branch_link"),
        IsFirstSession("+is_first_session");

        private final String key;

        Jsonkey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
