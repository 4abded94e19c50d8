/*
 * URL helpers: the last path segment, the file extension, a "://" test, and resolving a relative
 * link against a base.
 */
package com.norsarix.perks76.utils

import android.webkit.MimeTypeMap

import java.net.URL

object UrlUtils {
    fun getUrlName(url: String): String {
        return url.replace("/?", "?").split("?").first().split("/").last { it.isNotEmpty() }
    }

    @Suppress("unused")
    fun getUrlExtension(url: String): String {
        return MimeTypeMap.getFileExtensionFromUrl(url) ?: "-"
    }

    fun isUrl(url: String?): Boolean {
        return url?.contains("://") ?: false
    }

    fun getFullLink(baseLink: String, relativeLink: String): String {
        try {
            val base = URL(baseLink)
            return URL(base, relativeLink).toString()
        } catch (e: Exception) {
            Logger.d(e)
        }
        return relativeLink
    }
}
