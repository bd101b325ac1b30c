// Stand-in for Branch's BranchEvent: logs the event and its fields.
package b.a.b.b;

import android.content.Context;
import android.util.Log;

public class c {
    private final a_2 type;
    private String transactionId;
    private e currency;
    private double revenue;
    private String description;

    public c(a_2 type) {
        this.type = type;
    }

    public c a(String transactionId) {
        this.transactionId = transactionId;
        return this;
    }

    public c a(e currency) {
        this.currency = currency;
        return this;
    }

    public c a(double revenue) {
        this.revenue = revenue;
        return this;
    }

    public c b(String description) {
        this.description = description;
        return this;
    }

    public boolean a(Context context) {
        Log.i("Branch", "event " + type + " transaction=" + transactionId + " currency=" + currency + " revenue="
                + revenue + " description=" + description);
        return true;
    }
}
