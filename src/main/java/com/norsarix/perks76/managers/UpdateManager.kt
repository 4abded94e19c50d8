/*
 * Schedules a repeating wakeup broadcast to AlarmReceiver about once per period, and lets callers
 * stop, restart or query it. Every method rebuilds the same intent action and request code, so the
 * PendingIntent each one creates or looks up matches the others. A single shared instance keeps
 * the last alarm manager and pending intent it obtained.
 */
package com.norsarix.perks76.managers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.receivers.AlarmReceiver
import com.norsarix.perks76.utils.Logger

class UpdateManager private constructor() {

    /**
     * Repeat interval in milliseconds: 1 × 24 × 60 × 60 × 1000 = 86,400,000, which is one day.
     */
    private var period: Long = 1 * 24 * 60 * 60 * 1000L
    private var alarmManager: AlarmManager? = null
    private var alarmIntent: PendingIntent? = null

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this query never
     * schedules anything; after stop() cancels the PendingIntent it reports false.
     */
    fun isStarted(): Boolean {
        var result = false
        val context = MainApplication.instance.context
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = AlarmReceiver.ACTION_ALARM_RECEIVER
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager?.let {
            result = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_NO_CREATE) != null
        }
        Logger.d("Update manager started = $result")
        return result
    }

    /**
     * Stopping first means the alarm is scheduled again from now with the current period.
     */
    fun restart() {
        stop()
        start()
    }

    fun stop() {
        val context = MainApplication.instance.context
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = AlarmReceiver.ACTION_ALARM_RECEIVER
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // FLAG_CANCEL_CURRENT replaces any matching PendingIntent with a fresh one; the alarm is
        // then cancelled by intent equality, and the PendingIntent itself is cancelled so
        // isStarted() finds none.
        alarmIntent = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        alarmManager?.let {
            it.cancel(alarmIntent)
            alarmIntent!!.cancel()
            Logger.d("Update manager stop")
        } ?: run {
            Logger.d("Update manager stop error")
        }
    }

    fun start() {
        val context = MainApplication.instance.context
        val intent = Intent(context, AlarmReceiver::class.java)
        intent.action = AlarmReceiver.ACTION_ALARM_RECEIVER

        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmIntent = PendingIntent.getBroadcast(context, 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        alarmManager?.let {
            // The first trigger time is the current elapsed time, so the receiver fires almost at
            // once, then roughly every period; the system may batch these, and the elapsed-time
            // clock is unaffected by wall-clock changes.
            it.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), period, alarmIntent)
            Logger.d("Update manager start")
        } ?: run {
            Logger.d("Update manager start error")
        }
    }

    companion object {

        private val instance = UpdateManager()

        fun getInstance(): UpdateManager {
            return instance
        }
    }
}
