// Stand-in for Google's auth API entry point: h reads a sign-in result off its Intent.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.f;

public class a_2 {
    public static final a_2 h = new a_2();

    public f a(Intent data) {
        return f.fromResultIntent(data);
    }
}
