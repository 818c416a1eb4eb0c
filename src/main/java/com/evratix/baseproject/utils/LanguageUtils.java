/*
 * Exposes the current language held by MultiLanguageService1.INSTANCE as a static call.
 */
package com.evratix.baseproject.utils;

import com.evratix.common.utils.multilanguage.MultiLanguageService1;

public class LanguageUtils {
    /** The app's language code, e.g. "en". */
    public static String getLanguage() {
        return MultiLanguageService1.INSTANCE.getCurrentLanguage();
    }
}
