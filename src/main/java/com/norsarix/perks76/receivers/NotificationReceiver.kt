/*
 * Posts a notification whose title and message come from the broadcast's "title" and "message"
 * extras.
 */
package com.norsarix.perks76.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norsarix.perks76.helpers.NotificationHelper

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent?.apply {
            // Missing extras become empty strings, and a null intent posts nothing.
            val title = getStringExtra("title") ?: ""
            val message = getStringExtra("message") ?: ""

            NotificationHelper(context).notify(title, message, null)
        }
    }
}
