// Stand-in for Google Play services' Task: a finished result whose listeners are called on the main looper.
package com.google.android.gms.d;

import android.os.Handler;
import android.os.Looper;

public class g<T> {
    private final boolean successful;
    private final T result;

    public g(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean b() {
        return successful;
    }

    public T d() {
        return result;
    }

    public void a(final c<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(g.this);
            }
        });
    }
}
