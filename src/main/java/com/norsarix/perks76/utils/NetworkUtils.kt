package com.norsarix.perks76.utils

import com.norsarix.perks76.Constants

import java.net.HttpURLConnection
import java.net.URL

object NetworkUtils {

    /**
     * Blocking HTTP GET sent with the desktop browser identity; null when the request fails or the
     * answer is not a success.
     */
    fun getDataBytes(url: String): ByteArray? {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", Constants.USER_AGENT)
            // Only 2xx answers are read; redirects and error codes fall through to the log and
            // give null.
            if (connection.responseCode in 200..299) {
                return connection.inputStream.use { it.readBytes() }
            }
            Logger.d("Request $url answered ${connection.responseCode}")
        } catch (e: Exception) {
            Logger.d(e)
        } finally {
            // Runs on every path, including the early return with the body.
            connection?.disconnect()
        }
        return null
    }

    fun getDataString(url: String): String? {
        // Decodes as UTF-8 whatever charset the server declares.
        return getDataBytes(url)?.let { String(it, Charsets.UTF_8) }
    }
}
