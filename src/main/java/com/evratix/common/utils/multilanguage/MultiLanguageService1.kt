/*
 * Wraps a context in a copy of its configuration whose locale keeps only the default locale's
 * language, without its country or variant.
 */
package com.evratix.common.utils.multilanguage

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object MultiLanguageService1 {
    val currentLanguage: String
        get() = Locale.getDefault().language

    fun changeContextLocale(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(currentLanguage))
        return context.createConfigurationContext(config)
    }
}
