// Stand-in for Branch's BranchEvent: logs the event and its fields.
package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

public class BranchEvent {
    private final BRANCH_STANDARD_EVENT type;
    private String transactionId;
    private CurrencyType currency;
    private double revenue;
    private String description;

    public BranchEvent(BRANCH_STANDARD_EVENT type) {
        this.type = type;
    }

    public BranchEvent setTransactionID(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public BranchEvent setCurrency(CurrencyType currency) {
        this.currency = currency;
        return this;
    }

    public BranchEvent setRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public BranchEvent setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Only logs the event and always returns true, whereas Branch queues the event for its
     * servers.
     */
    public boolean logEvent(Context context) {
        Log.i("Branch", "event " + type + " transaction=" + transactionId + " currency=" + currency + " revenue="
                + revenue + " description=" + description);
        return true;
    }
}
