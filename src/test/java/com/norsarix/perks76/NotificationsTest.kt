/*
 * Robolectric tests for the daily news alarm and scheduled notifications. Starting the app
 * registers one repeating alarm; firing it fetches the served news list and posts one notification
 * per item not already known. A notification added through the helper is posted only when its own
 * alarm fires. News lists are JSON built by list and served as the outside web, and results are
 * read from the shadow alarm and notification managers.
 */
package com.norsarix.perks76

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.gson.Gson
import com.norsarix.perks76.activities.MainActivity
import com.norsarix.perks76.activities.OneNewsActivity
import com.norsarix.perks76.helpers.NotificationHelper
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.models.News
import com.norsarix.perks76.receivers.AlarmReceiver
import com.norsarix.perks76.receivers.NotificationReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NotificationsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read again on each use, so it reflects alarms set since the last read.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    /**
     * Path in the served folder where the app fetches its news list.
     */
    private val newsFile = "fallout.bethesda.net/api/v1/components/news"

    /**
     * single fails when no alarm or more than one targets the receiver, which is what proves the
     * alarm is set once.
     */
    private fun alarmFor(receiver: Class<*>) = alarms.single { shadowOf(it.operation).savedIntent.component!!.className == receiver.name }

    /**
     * Each id becomes one entry titled "News <id>".
     */
    private fun list(vararg ids: String) =
        """{"entries": [${ids.joinToString(",") { """{"id": "$it", "title": "News $it", "image": "//x/$it.png", "date": "d"}""" }}]}"""

    @Test
    fun theStartSchedulesTheDailyAlarmOnce() {
        launch<MainActivity>()
        // A second application start must not add a second alarm.
        app.onCreate()
        val alarm = alarmFor(AlarmReceiver::class.java)
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        // One day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval)
    }

    @Test
    fun theAlarmNotifiesEachNewItemOnly() {
        serve(newsFile to list("a", "b"))
        // The first load marks "a" and "b" as known.
        NewsManager.getInstance().loadNewsListAsync()
        idle(800)
        // The next list mixes two new ids, "c" and "d", among the known ones.
        serve(newsFile to list("c", "a", "d", "b"))
        alarmFor(AlarmReceiver::class.java).operation!!.send()
        idle(800)
        // Sorted because the posting order is not checked.
        assertEquals(listOf("News c", "News d"), notifications.map { it.extras.getString(Notification.EXTRA_TEXT) }.sorted())
        val open = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(OneNewsActivity::class.java.name, open.component!!.className)
        // Tapping opens the single-news screen with the item as JSON whose name matches the
        // notification text.
        assertEquals(notifications[0].extras.getString(Notification.EXTRA_TEXT), Gson().fromJson(open.getStringExtra("news"), News::class.java).name)

        alarmFor(AlarmReceiver::class.java).operation!!.send()
        idle(800)
        // The same list fired again posts nothing more.
        assertEquals(2, notifications.size)
    }

    @Test
    fun aScheduledNotificationIsPostedWhenItsAlarmFires() {
        NotificationHelper.add(app, "Daily challenge", "Log in for your reward", 60)
        val alarm = alarmFor(NotificationReceiver::class.java)
        // Nothing is posted before the alarm fires.
        assertEquals(0, notifications.size)
        alarm.operation!!.send()
        idle(300)
        val posted = notifications.single()
        assertEquals("Daily challenge", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Log in for your reward", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }
}
