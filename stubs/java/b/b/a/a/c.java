// Stand-in for Fabric: logs the kits and app identifier it is started with.
package b.b.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class c {
    private final Object[] kits;
    private final String appIdentifier;

    private c(Object[] kits, String appIdentifier) {
        this.kits = kits;
        this.appIdentifier = appIdentifier;
    }

    public static c a(c fabric) {
        Log.i("Fabric", "started " + fabric.appIdentifier + " with " + Arrays.toString(fabric.kits));
        return fabric;
    }

    public static class a_2 {
        private Object[] kits = new Object[0];
        private String appIdentifier;

        public a_2(Context context) {
            appIdentifier = context.getPackageName();
        }

        public a_2 a(Object... kits) {
            this.kits = kits;
            return this;
        }

        public a_2 a(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public c a() {
            return new c(kits, appIdentifier);
        }
    }
}
