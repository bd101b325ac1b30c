// Stand-in for Firebase's Publisher.
package com.google.firebase.a;

public interface c {
    void a(a_2<?> event);
}
