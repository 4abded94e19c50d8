/*
 * Finds an event text by fetching a core JSON document, reading a space and access token from it,
 * then downloading and scanning an event document built from those values. loadEvent does this
 * blocking work directly, while loadEventAsync runs it on an IO coroutine, stores the result in
 * event and passes it to an optional listener on the main thread.
 */
package com.norsarix.perks76.managers

import com.norsarix.perks76.Constants
import com.norsarix.perks76.models.LauncherContentful
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

class EventManager {
    companion object {
        val instance = EventManager()
        @JvmName("instanceOf") fun getInstance() = instance
    }

    var event: String? = null
        private set

    /**
     * Blocking; returns null when either download fails, the core JSON lacks a field, or the
     * pattern finds nothing.
     */
    fun loadEvent(): String? {
        NetworkUtils.getDataString(Constants.BETHESDA_CORE_URL)?.let { string ->
            parseCore(string)?.let { contentful ->
                val locale = Locale.getDefault().language
                var eventUrl = String.format(
                    Constants.EVENT_URL,
                    contentful.space,
                    locale,
                    contentful.accessToken
                )
                var eventText = NetworkUtils.getDataString(eventUrl)
                // Short response for the device locale: retry with the English locale
                if (eventText != null && eventText.length < 2048) {
                    eventUrl = String.format(
                        Constants.EVENT_URL,
                        contentful.space,
                        "en",
                        contentful.accessToken
                    )
                    eventText = NetworkUtils.getDataString(eventUrl)
                }
                if (eventText != null) {
                    return parseEvent(eventText, contentful.space)
                }
            }
        }
        return null
    }

    private fun parseEvent(text: String, space: String): String? {
        try {
            // The pattern matches backslash-quote pairs, so it finds the key inside JSON escaped
            // within a string; for example \"main-menu\": \"Spring\", yields Spring, the lazy
            // group stopping at the first escaped quote followed by a comma.
            val matches = "\\\\\"main-menu\\\\\":\\s*\\\\\"(.+?)\\\\\",".toRegex().find(text)
            return matches?.groups?.get(1)?.value
        } catch (e: Exception) {
            Logger.e("Cannot parse event", e)
        }
        return null
    }

    private fun parseCore(text: String): LauncherContentful? {
        try {
            val json = JSONObject(text)
            // getJSONObject and getString throw on a missing key, which the catch turns into null.
            val jsonContentful = json.getJSONObject("launcherContentful")
            return LauncherContentful(
                space = jsonContentful.getString("space"),
                accessToken = jsonContentful.getString("accessToken")
            )
        } catch (e: Exception) {
            Logger.e("Cannot parse bethesda core", e)
        }
        return null
    }

    private var loadJob: Job? = null

    fun loadEventAsync(listener: OnLoadListener? = null) {
        // Only the latest request is kept in loadJob, so loadCancel acts on that one.
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            event = loadEvent()
            // Posts the callback to the main thread with the value just stored, which may be null.
            GlobalScope.launch(Dispatchers.Main) {
                listener?.onFinish(event)
            }
        }
    }

    fun loadCancel() {
        loadJob?.cancel()
    }

    interface OnLoadListener {
        fun onFinish(event: String?)
    }
}
