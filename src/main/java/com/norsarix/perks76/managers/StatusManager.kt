/*
 * Fetches a status JSON document from a fixed URL and reduces it to one Status for a single named
 * component. loadStatus does the blocking fetch and parse on the caller's thread and returns a
 * fresh Status without storing it. loadStatusAsync runs that work on the IO dispatcher and is the
 * only path that updates the shared status property, then notifies the listener on the main
 * thread. Starting a new async load cancels the previous one, and loadCancel stops the current
 * one.
 */
package com.norsarix.perks76.managers

import com.norsarix.perks76.Constants
import com.norsarix.perks76.models.Status
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.NetworkUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

class StatusManager private constructor() {
    companion object {
        val instance = StatusManager()
        @JvmName("instanceOf") fun getInstance() = instance
    }

    var status = Status()
        private set

    private var loadJob: Job? = null

    interface OnLoadListener {
        fun onFinish(status: Status);
    }

    /**
     * A failed fetch returns an empty Status rather than null.
     */
    fun loadStatus(isMobile: Boolean = true): Status {
        var status: Status

        var dataArray = NetworkUtils.getDataBytes(Constants.BETHESDA_STATUSES_URL)
        if (dataArray != null) {
            status = parseStatus(String(dataArray), isMobile)
            Logger.d("Found status ${status.status}")
        } else {
            Logger.d("Not found status")
            status = Status()
        }

        return status
    }

    /**
     * Only one load is tracked, because the previous job is cancelled before the new one is
     * stored.
     */
    fun loadStatusAsync(listener: OnLoadListener? = null) {
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            val stat = loadStatus()

            // Publish the result on the main thread, as a child of this load, so a cancelled load
            // publishes nothing
            launch(Dispatchers.Main) {
                this@StatusManager.status = stat
                listener?.onFinish(this@StatusManager.status)
            }
        }
    }

    fun loadCancel() {
        loadJob?.cancel()
    }

    /**
     * The order of checks matters: partial_outage also contains outage, so it is tested first.
     * Text that matches none of the words maps to UNKNOWN.
     */
    private fun parseStatusState(status: String): Status.State {
        if (status.contains("operational", ignoreCase = true))
            return Status.State.OPERATIONAL;
        else if (status.contains("maintenance", ignoreCase = true))
            return Status.State.MAINTENANCE;
        else if (status.contains("partial_outage", ignoreCase = true))
            return Status.State.PARTIAL_OUTAGE;
        else if (status.contains("outage", ignoreCase = true))
            return Status.State.OUTAGE;
        else return Status.State.UNKNOWN;
    }

    /**
     * Checks every component whose lowercased name contains a fixed substring. If several match,
     * the last one's values win; if none match, the returned Status keeps its defaults.
     */
    private fun parseStatus(data: String, isMobile: Boolean = true): Status {
        val status = Status()

        try {
            val root = JSONObject(data)
            val objComponents = root.optJSONArray("components")

            val count = objComponents.length()
            for (i in 0 until count) {
                val objComponent = objComponents.optJSONObject(i)

                val name = objComponent.optString("name").toLowerCase()
                if (name.contains("fallout 76")) {

                    try {
                        // Time zone pattern letter differs between mobile and other runtimes
                        val zone = if (isMobile) "Z" else "X"
                        val date: Date? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS" + zone, Locale.getDefault()).parse(objComponent.optString("updated_at"))
                        // A null parse result or any parse error stores the epoch, Date(0),
                        // instead of leaving the time unset.
                        status.updatedAt = date ?: Date(0)
                    } catch (e: Exception) {
                        status.updatedAt = Date(0)
                        Logger.e(e)
                    }

                    status.body = objComponent.optString("status").capitalize()
                    status.status = parseStatusState(status.body)

                    // Underscores are replaced only after parseStatusState, which needs them to
                    // recognise partial_outage, e.g. partial_outage is displayed as Partial
                    // outage.
                    status.body = status.body.replace("_", " ")
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }

        return status
    }
}
