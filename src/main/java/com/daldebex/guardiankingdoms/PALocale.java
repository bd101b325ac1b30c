/*
 * Reads parts of the device's default locale and names languages in their own language.
 */
package com.daldebex.guardiankingdoms;

import java.util.Locale;

class PALocale {
    /**
     * Returns only the country part, such as "US" for en_US, or an empty string when the default
     * locale has no country.
     */
    public static String getCurrentLocaleIdentifier() {
        Locale currentLocale = Locale.getDefault();
        String country = currentLocale.getCountry();
        return country;
    }

    public static String getCurrentLocaleLanguageCode() {
        Locale currentLocale = Locale.getDefault();
        String language = currentLocale.getLanguage();
        return language;
    }

    /**
     * languageCode must not be null. Only the first underscore splits, so "zh_Hans" gets the
     * simplified-script label, while "zh_Hant_TW" keeps "Hant_TW" as its second part and gets no
     * label. The name comes from the locale itself, so "fr" gives "français".
     */
    public static String getDisplayNameForLanguage(String languageCode) {
        String displayName = null;
        Locale currentLocale = null;
        // 95 is '_', separating language and script/region
        int index = languageCode.indexOf('_');
        if (index >= 0) {
            String main = languageCode.substring(0, index);
            String variant = languageCode.substring(index + 1);
            currentLocale = new Locale(main, variant);
            if (variant.equals("Hans")) {
                displayName = "简体";
            } else if (variant.equals("Hant")) {
                displayName = "繁體";
            }
        } else {
            currentLocale = new Locale(languageCode);
        }
        String result = currentLocale.getDisplayLanguage(currentLocale);
        if (displayName != null) {
            result = result + " (" + displayName + ")";
        }
        return result;
    }
}
