/*
 * Checks PALocale's locale codes and language names under a chosen default locale, and JNIUtils'
 * decoding of UTF-8 bytes; it runs as plain JUnit and restores the default locale after each test.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class LocaleTest {
    /**
     * Captured when the test instance is created, before the test changes the default.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    @Test
    public void localeCodesAndLanguageNames() {
        Locale.setDefault(Locale.CANADA_FRENCH);
        // For Canada French, the identifier is the country part CA while the language code is fr.
        assertEquals("CA", PALocale.getCurrentLocaleIdentifier());
        assertEquals("fr", PALocale.getCurrentLocaleLanguageCode());
        assertEquals("français", PALocale.getDisplayNameForLanguage("fr"));
        // The script suffixes Hans and Hant select the simplified and traditional names, while
        // pt_BR yields only the language name.
        assertEquals("中文 (简体)", PALocale.getDisplayNameForLanguage("zh_Hans"));
        assertEquals("中文 (繁體)", PALocale.getDisplayNameForLanguage("zh_Hant"));
        assertEquals("português", PALocale.getDisplayNameForLanguage("pt_BR"));
    }

    @Test
    public void utf8BytesBecomeText() {
        assertEquals("Épée", JNIUtils.StringFromUTF8("Épée".getBytes(StandardCharsets.UTF_8)));
        // A lone 0xC3 opens a two-byte sequence with no second byte, so it becomes the replacement
        // character U+FFFD instead of causing a failure.
        assertEquals("a\uFFFD", JNIUtils.StringFromUTF8(new byte[] {'a', (byte) 0xC3}));
    }
}
