package com.evratix.baseproject.utils;

import com.evratix.common.utils.multilanguage.MultiLanguageService1;

public class LanguageUtils {
    public static String getLanguage() {
        return MultiLanguageService1.INSTANCE.getCurrentLanguage();
    }
}
