// Stand-in for Branch's standard event types.
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    PURCHASE
}
