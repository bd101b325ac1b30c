// Stand-in for Fabric: logs the kits and app identifier it is started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    private final Object[] kits;
    private final String appIdentifier;

    private Fabric(Object[] kits, String appIdentifier) {
        this.kits = kits;
        this.appIdentifier = appIdentifier;
    }

    /**
     * Only logs and returns the argument, whereas Fabric's with initializes each kit and keeps a
     * single instance.
     */
    public static Fabric with(Fabric fabric) {
        Log.i("Fabric", "started " + fabric.appIdentifier + " with " + Arrays.toString(fabric.kits));
        return fabric;
    }

    public static class Builder {
        private Object[] kits = new Object[0];
        private String appIdentifier;

        public Builder(Context context) {
            appIdentifier = context.getPackageName();
        }

        public Builder kits(Object... kits) {
            this.kits = kits;
            return this;
        }

        public Builder appIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, appIdentifier);
        }
    }
}
