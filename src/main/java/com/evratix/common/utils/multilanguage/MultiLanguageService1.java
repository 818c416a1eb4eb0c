package com.evratix.common.utils.multilanguage;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class MultiLanguageService1 {
    public static final MultiLanguageService1 INSTANCE = new MultiLanguageService1();

    public String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Context changeContextLocale(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(INSTANCE.getCurrentLanguage()));
        return context.createConfigurationContext(config);
    }
}
