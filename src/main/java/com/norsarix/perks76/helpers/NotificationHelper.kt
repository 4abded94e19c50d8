/*
 * Shows notifications right away and schedules them for later. An instance creates the app's
 * notification channel when it is built, and its notify() posts a notification on that channel.
 * The companion's add() sets an alarm that later fires a broadcast to NotificationReceiver,
 * carrying the title and message as extras. Both paths build their PendingIntents with the same
 * piFlags.
 */
package com.norsarix.perks76.helpers

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.norsarix.perks76.R
import com.norsarix.perks76.activities.MainActivity
import com.norsarix.perks76.receivers.NotificationReceiver
import com.norsarix.perks76.utils.Logger
import java.util.Random

class NotificationHelper(private val context: Context) {

    /**
     * Channel creation and the notification builder both use this id, so the two must stay the
     * same.
     */
    private val NOTIFICATION_CHANNEL_ID = "p76_channel_id_01"
    private val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Channels exist only from API 26, and older versions ignore the channel id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT)

            // Configure the notification channel.
            notificationChannel.setSound(null, null)
            notificationChannel.description = "Channel description"
            notificationChannel.enableLights(false)
            notificationChannel.lightColor = Color.RED
            notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            notificationChannel.enableVibration(false)
            // Creating a channel whose id already exists changes only its name and description, so
            // running this on every construction keeps the user's settings.
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    fun notify(title: String, text: String, intent: Intent?) {
        // A null intent falls back to opening MainActivity.
        val contentIntent = intent ?: Intent(context, MainActivity::class.java)
        // nextInt(9_999_999) returns 0 to 9,999,998, so ids fall between 10,000,000 and
        // 19,999,998, and posts rarely replace one another.
        val id = Random().nextInt(9_999_999) + 10_000_000
        // The id is also the request code, so each notification opens with its own extras.
        val pendingIntent = PendingIntent.getActivity(context, id, contentIntent, piFlags)
        val notification = NotificationCompat
            .Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setStyle(NotificationCompat
                .BigTextStyle()
                .bigText(text))
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .build()
        notificationManager.notify(id, notification)
    }

    fun cancelCustom() {
        // This cancels only a notification posted with this exact id, which notify() never
        // produces.
        notificationManager.cancel(12987)
    }

    fun cancel() {
        // This removes every notification this app is showing.
        notificationManager.cancelAll()
    }

    companion object {
        /**
         * From API 31 a PendingIntent must state its mutability, and FLAG_UPDATE_CURRENT replaces
         * the extras of a matching existing PendingIntent.
         */
        private val piFlags: Int
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

        fun add(context: Context, title: String, message: String, delayInSec: Long) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            // Extras don't count when PendingIntents are matched, so with request code 0 every
            // call gets the same one: a new call overwrites the title and message and replaces the
            // pending alarm.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, piFlags)
            // For example, a delayInSec of 90 adds 90,000 ms to the current time.
            val triggerTime = System.currentTimeMillis() + (delayInSec * 1000.0).toLong()
            try {
                // From API 23 the alarm wakes the device and fires even in Doze, while the older
                // RTC alarm waits until the device is awake.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                } else {
                    alarmManager[AlarmManager.RTC, triggerTime] = pendingIntent
                }
            } catch (e: Exception) {
                // If scheduling throws, the error is logged and no alarm is set.
                Logger.e(e)
            }
        }

        @Suppress("unused")
        fun cancel(context: Context, title: String, message: String) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, NotificationReceiver::class.java)
            intent.putExtra("title", title)
            intent.putExtra("message", message)
            // Because the text is ignored in matching, this cancels whatever alarm add() last set.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, piFlags)
            try {
                alarmManager.cancel(pendingIntent)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

}
