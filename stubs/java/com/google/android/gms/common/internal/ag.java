// Stand-in for Google Play services' precondition helper: a null check.
package com.google.android.gms.common.internal;

public final class ag {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
