// Stand-in for the measurement service: i() gives its AppMeasurement.
package com.google.android.gms.measurement.a;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public class av {
    private final AppMeasurement measurement;

    private av(AppMeasurement measurement) {
        this.measurement = measurement;
    }

    public static av a(Context context, l parameters) {
        return new av(new AppMeasurement(parameters.dataCollectionEnabled));
    }

    public AppMeasurement i() {
        return measurement;
    }
}
