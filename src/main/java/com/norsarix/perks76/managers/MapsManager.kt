/*
 * Keeps an in-memory list of world maps: a first entry with no URL, then one entry for each
 * configured URL, each paired with a local file path. The chosen map's URL is saved in settings,
 * and loadActiveMap restores the active flag from it or falls back to the first entry. downloadMap
 * fetches a map's bytes in the background and writes them to its path.
 */
package com.norsarix.perks76.managers

import android.os.AsyncTask
import com.norsarix.perks76.Constants
import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.listeners.OnCompleteListener
import com.norsarix.perks76.models.WorldMap
import com.norsarix.perks76.utils.FileUtils
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.NetworkUtils
import java.util.ArrayList

class MapsManager {
    companion object {
        val instance = MapsManager()
        @JvmName("instanceOf") fun getInstance() = instance
    }

    var maps = ArrayList<WorldMap>()
        private set

    fun loadMaps() {
        // Clearing first lets repeated calls rebuild the list without duplicates.
        maps.clear()
        WorldMap().apply {
            maps.add(this)
        }
        Constants.MAP_URLS.forEach { url ->
            maps.add(WorldMap().apply {
                this.url = url
                // The file name is the URL's hash, so the same URL always maps to the same file.
                path = FileUtils.documentsPath + url.hashCode()
            })
        }
        loadActiveMap()
    }

    fun setActiveMap(map: WorldMap) {
        SettingsManager(MainApplication.instance.context).put("activeMapUrl", map.url)
        maps.forEach {
            it.active = false
        }
        map.active = true
    }

    fun loadActiveMap(): WorldMap? {
        val mapUrl = SettingsManager(MainApplication.instance.context)["activeMapUrl", ""]
        // Sets a flag without clearing the others, so it depends on the freshly built list from
        // loadMaps.
        maps.forEach {
            if (it.url == mapUrl) {
                it.active = true
                return it
            }
        }
        if (maps.size > 0) {
            maps[0].active = true
            return maps[0]
        }
        return null
    }

    fun downloadMap(map: WorldMap, listener: OnCompleteListener?) {
        AsyncTask.execute {
            val data = NetworkUtils.getDataBytes(map.url)
            if (data != null) {
                FileUtils.write(map.path, data)
                Logger.d("Downloaded map ${map.url}")
                // The listener runs on the background thread, not the main thread.
                listener?.onComplete(true)
            } else {
                Logger.d("Error download map ${map.url}")
                listener?.onComplete(false)
            }
        }
    }
}
