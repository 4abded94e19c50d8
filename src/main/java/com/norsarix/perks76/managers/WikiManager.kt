/*
 * Picks the wiki address for the device's current language from Constants.WIKI_URLS, falling back
 * to the English entry when that language has no entry or an empty one.
 */
package com.norsarix.perks76.managers

import com.norsarix.perks76.Constants
import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.utils.LocaleUtils

class WikiManager {

    val wikiUrl: String get() {
        val lang = LocaleUtils.getCurrentLanguage(MainApplication.instance.context)
        val defaultUrl = Constants.WIKI_URLS["en"]
        val url = Constants.WIKI_URLS[lang]
        if (!url.isNullOrEmpty()) {
            return url
        }
        // Throws a NullPointerException if WIKI_URLS has no en entry.
        return defaultUrl!!
    }

    companion object {

        private val instance = WikiManager()

        fun getInstance(): WikiManager {
            return instance
        }
    }
}
