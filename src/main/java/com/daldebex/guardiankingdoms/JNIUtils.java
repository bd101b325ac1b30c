/*
 * Decodes a byte array as UTF-8 text into a Java String.
 */
package com.daldebex.guardiankingdoms;

import java.nio.charset.StandardCharsets;

class JNIUtils {
    public static String StringFromUTF8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
