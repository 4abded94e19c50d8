/*
 * On an alarm broadcast, takes a snapshot of the locally stored news, starts an asynchronous news
 * load, and when it finishes posts one notification per item whose url was absent from the
 * snapshot. Nothing is posted when the load returns an empty list or when no news was stored
 * before, so a first run only fills storage. Each notification opens OneNewsActivity with the item
 * attached.
 */
package com.norsarix.perks76.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.norsarix.perks76.R
import com.norsarix.perks76.activities.OneNewsActivity
import com.norsarix.perks76.helpers.NotificationHelper
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.models.News

class AlarmReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Action string for alarm intents; onReceive itself does not check the intent's action.
         */
        val ACTION_ALARM_RECEIVER = "com.norsarix.perks76.AlarmReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The stored list is loaded first so that storedNews captures the state before the
        // refresh.
        NewsManager.getInstance().loadNewsListLocal()

        val freshNews = ArrayList<News>()
        val storedNews = ArrayList<News>()
        // Copied into a new list so that later changes to the manager's list do not alter the
        // snapshot.
        storedNews.addAll(NewsManager.getInstance().news)
        NewsManager.getInstance().loadNewsListAsync(object : NewsManager.OnLoadListListener {
            override fun onFinish(newsList: List<News>) {
                if (newsList.isNotEmpty()) {
                    if (storedNews.size > 0) {
                        // Collect loaded news whose url was not among the previously stored ones
                        for (item in NewsManager.getInstance().news) {
                            var stored = false
                            // A linear scan per item, so the check costs loaded × stored url
                            // comparisons; duplicate new urls in the loaded list each get their
                            // own notification.
                            for (storedItem in storedNews) {
                                if (item.url == storedItem.url) {
                                    stored = true
                                    break
                                }
                            }
                            if (!stored) {
                                freshNews.add(item)
                            }
                        }
                        val helper = NotificationHelper(context)
                        for (item in freshNews) {
                            helper.notify(
                                context.getString(R.string.app_name),
                                item.name,
                                Intent(context, OneNewsActivity::class.java).apply {
                                    // The item travels as a Gson JSON string under the "news"
                                    // extra.
                                    putExtra("news", Gson().toJson(item))
                                })
                        }
                    }
                }
            }
        })
    }
}
