// Stand-in for measurement's init parameters: the data collection default, if given.
package com.google.android.gms.measurement.a;

import android.os.Bundle;

public class l {
    final boolean dataCollectionEnabled;

    private l(boolean dataCollectionEnabled) {
        this.dataCollectionEnabled = dataCollectionEnabled;
    }

    public static l a(Bundle bundle) {
        return new l(bundle.getBoolean("dataCollectionDefaultEnabled", true));
    }
}
