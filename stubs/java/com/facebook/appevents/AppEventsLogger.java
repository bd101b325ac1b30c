// Stand-in for Facebook's app events logger: logs each event it receives.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Events only reach the Android log in this stub, whereas Facebook's logger batches them and
 * uploads them.
 */
public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    public void logEvent(String event, Bundle params) {
        StringBuilder text = new StringBuilder(event);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            text.append(' ').append(key).append('=')
                    .append(value instanceof String[] ? java.util.Arrays.toString((String[]) value) : value);
        }
        Log.i(TAG, text.toString());
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.i(TAG, "purchase " + amount + " " + currency.getCurrencyCode());
    }
}
