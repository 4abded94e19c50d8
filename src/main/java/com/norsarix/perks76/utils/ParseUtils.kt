/*
 * Converts a string to an Int, returning 0 for unparsable input, and reduces HTML with jsoup to
 * simple-text markup.
 */
package com.norsarix.perks76.utils

import org.jsoup.Jsoup
import org.jsoup.nodes.Entities
import org.jsoup.safety.Cleaner
import org.jsoup.safety.Whitelist

object ParseUtils {
    fun toInt(value: String): Int {
        try {
            return value.toInt()
        }
        catch (e: Exception) {
            Logger.d(e)
        }
        return 0
    }

    fun cleanHtml(html: String): String {

        val dirty = Jsoup.parseBodyFragment(html, "")
        val cleaner = Cleaner(Whitelist.simpleText())
        val clean = cleaner.clean(dirty)
        // XHTML escape mode limits the output to the small XHTML entity set.
        clean.outputSettings().escapeMode(Entities.EscapeMode.xhtml)

        return clean.body().html()
    }
}
