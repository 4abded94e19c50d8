/*
 * Accepts broadcasts but ignores them, since onReceive has an empty body.
 */
package com.norsarix.perks76.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
    }
}
