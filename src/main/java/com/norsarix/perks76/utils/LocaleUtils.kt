/*
 * Reads the locale from the context's resource configuration, then derives its language and the
 * country codes that share that language.
 */
package com.norsarix.perks76.utils

import android.content.Context
import android.os.Build

import java.util.ArrayList
import java.util.Locale

object LocaleUtils {

    fun getCurrentLanguage(context: Context): String {
        return getCurrentLocale(context).language
    }

    fun getCurrentLocale(context: Context): Locale {
        val locale: Locale
        // From API 24 (N) the configuration holds a locale list, whose first entry is used; older
        // versions have a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.resources.configuration.locales.get(0)
        } else
            @Suppress("DEPRECATION")
            locale = context.resources.configuration.locale
        return locale
    }

    @Suppress("unused")
    fun getSameLanguageCountryCodes(context: Context): List<String> {
        val currentLocale = getCurrentLocale(context)
        val result = ArrayList<String>()
        result.add(currentLocale.country) // первый код - текущей локали

        for (locale in Locale.getAvailableLocales())
            // The contains check keeps each country code once, after the current locale's code.
            if (locale.language == currentLocale.language && !result.contains(locale.country))
                result.add(locale.country)

        return result
    }
}
