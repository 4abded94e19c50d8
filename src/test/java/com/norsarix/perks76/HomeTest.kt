/*
 * Robolectric tests for the home screen and navigation: the menu grid, the news and video lists,
 * the drawer, exiting with two backs, how often the interstitial ad shows, and which banner shows
 * by device country. Each test launches through the splash screen with no outside web and the US
 * locale, so news and videos come from data inside the app. A navigation is checked by the intent
 * the click starts and by opening that intent to see the screen stays up.
 */
package com.norsarix.perks76

import android.content.Intent
import com.google.android.material.navigation.NavigationView
import com.norsarix.perks76.activities.BuildsActivity
import com.norsarix.perks76.activities.CodesActivity
import com.norsarix.perks76.activities.MainActivity
import com.norsarix.perks76.activities.MapActivity
import com.norsarix.perks76.activities.NewsActivity
import com.norsarix.perks76.activities.PerksActivity
import com.norsarix.perks76.activities.VideosActivity
import com.norsarix.perks76.activities.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    /**
     * The English wiki portal the wiki tile passes under the default US locale.
     */
    private val wikiEn = "https://fallout.fandom.com/wiki/Portal:Fallout_76"

    @Test
    fun launcherOpensHomeWithMenuAndBundledNewsAndVideos() {
        val home = launch<MainActivity>()
        // The six tiles of the menu grid, in order.
        assertEquals(listOf("Map", "Perks", "Mutations", "Codes", "Wiki", "Builds"), rows(home.list(R.id.rv_menus)))
        // News rows show the title and the date; video rows show the title and a second line.
        assertEquals(listOf("Season update: new scoreboard and rewards / 2026-12-01",
            "Patch notes for the December update / 2026-11-24"), rows(home.list(R.id.rv_news)))
        assertEquals(listOf("Best perks for a melee build / Wasteland Guides", "Map tour: every vendor / Map Runner",
            "Mutations explained / Science Corner"), rows(home.list(R.id.rv_videos)))
    }

    @Test
    fun menuGridOpensEachScreenAndLogsTheEvent() {
        val home = launch<MainActivity>()
        val menu = home.list(R.id.rv_menus)
        // Laying the grid out first creates the child views that are clicked.
        rows(menu)
        // One click per tile, collecting each started intent in grid order.
        val opened = (0 until 6).map { menu.getChildAt(it).performClick(); started(home)!! }
        assertEquals(listOf(MapActivity::class.java.name, PerksActivity::class.java.name, PerksActivity::class.java.name,
            CodesActivity::class.java.name, WebViewActivity::class.java.name, BuildsActivity::class.java.name),
            opened.map { it.component!!.className })
        // The Mutations tile opens the perks screen on tab 8, the Mutations tab.
        assertEquals(8, opened[2].getIntExtra("specialId", -1))
        assertEquals(wikiEn, opened[4].getStringExtra("url"))
        // The Builds tile also logs its event under the tracker's log tag.
        assertTrue(ShadowLog.getLogsForTag("Metrica").any { it.msg == "event MAIN_CLICK_MENU_BUILDS" })
        opened.forEach { assertFalse(open<android.app.Activity>(it).isFinishing) }
    }

    @Test
    fun drawerOpensEveryScreenButTheCurrentOne() {
        val home = launch<MainActivity>()
        val nav = home.findViewById<NavigationView>(R.id.nav_view).menu
        // Three drawer items open the perks screen and two open the web view screen; the extras
        // pick what they show.
        val expected = mapOf(R.id.nav_builds to BuildsActivity::class, R.id.nav_codes to CodesActivity::class,
            R.id.nav_legendary_perks to PerksActivity::class, R.id.nav_map to MapActivity::class,
            R.id.nav_mutations to PerksActivity::class, R.id.nav_news to NewsActivity::class,
            R.id.nav_perks to PerksActivity::class, R.id.nav_updates to WebViewActivity::class,
            R.id.nav_videos to VideosActivity::class, R.id.nav_wiki to WebViewActivity::class)
        for ((id, screen) in expected) {
            nav.performIdentifierAction(id, 0)
            val intent = started(home)!!
            assertEquals(screen.java.name, intent.component!!.className)
            assertFalse(open<android.app.Activity>(intent).isFinishing)
        }
        nav.performIdentifierAction(R.id.nav_home, 0)
        // The home item on the home screen starts nothing.
        assertNull(started(home))

        val news = open<NewsActivity>(Intent(home, NewsActivity::class.java))
        news.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_news, 0)
        // The same holds on the news screen for its own item, while its home item starts the home
        // screen.
        assertNull(started(news))
        news.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_home, 0)
        assertEquals(MainActivity::class.java.name, started(news)!!.component!!.className)
    }

    @Test
    fun backTwiceLeavesHomeAfterAToast() {
        val home = launch<MainActivity>()
        home.onBackPressed()
        // The first back only shows the exit message.
        assertEquals(home.getString(R.string.message_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun interstitialShowsOnTheFirstNavigationAndEverySeventh() {
        val home = launch<MainActivity>()
        // Gives the home screen's loads time before the first click.
        idle(300)
        val more = home.findViewById<android.view.View>(R.id.txt_more_news)
        // Clicks "more news" 14 times, clearing the log before each so only that click's output is
        // checked.
        val shown = (1..14).filter {
            ShadowLog.clear()
            more.performClick()
            idle(100)
            ShadowLog.getLogs().any { it.msg.startsWith("Ad was showed.") }
        }
        // Of 14 navigations, the 1st, 7th and 14th show the ad.
        assertEquals(listOf(1, 7, 14), shown)
    }

    @Test
    fun russianKazakhAndBelarusianDevicesGetYandexAds() {
        // Russian-language devices in Russia, Kazakhstan and Belarus show the view banner_ad_view;
        // the others show ad_view instead.
        for ((country, yandex) in listOf("RU" to true, "KZ" to true, "BY" to true, "US" to false, "" to false)) {
            java.util.Locale.setDefault(java.util.Locale("ru", country))
            val codes = Robolectric.buildActivity(CodesActivity::class.java).setup().get()
            // The country is the failure message, so a failing case names itself.
            assertEquals(country, yandex, codes.findViewById<android.view.View>(R.id.banner_ad_view).isShown)
            assertEquals(country, !yandex, codes.findViewById<android.view.View>(R.id.ad_view).isShown)
        }
    }
}
