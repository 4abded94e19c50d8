/*
 * Robolectric tests for the wiki web view, the mutations screen and a news page. The wiki opens in
 * the device language with an English fallback, and back walks the page history before leaving.
 * Mutation rows toggle selection in the shared perks data. A news page shows its item, loads its
 * icon from the served folder and opens the article. The wiki is reached through the home menu, so
 * the tests check the URL the app itself passes.
 */
package com.norsarix.perks76

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.norsarix.perks76.activities.MainActivity
import com.norsarix.perks76.activities.MutationsActivity
import com.norsarix.perks76.activities.OneNewsActivity
import com.norsarix.perks76.activities.WebViewActivity
import com.norsarix.perks76.adapters.NewsPagerAdapter
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.News
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

class ScreensTest : AppTest() {

    /**
     * Tile 4 of the menu grid is the wiki.
     */
    private fun wikiFromHome(): Intent {
        val home = launch<MainActivity>()
        val menu = home.list(R.id.rv_menus)
        rows(menu)
        menu.getChildAt(4).performClick()
        return started(home)!!
    }

    @Test
    @Config(qualifiers = "fr")
    fun wikiOpensInTheDeviceLanguageAndBackWalksHistory() {
        val intent = wikiFromHome()
        val web = open<WebViewActivity>(intent)
        val view = web.findViewById<WebView>(R.id.web_result)
        // A French device gets the French wiki portal.
        assertEquals("https://fallout.fandom.com/fr/wiki/Portail:Fallout_76", shadowOf(view).lastLoadedUrl)
        assertEquals("Wiki", web.title)
        shadowOf(view).pushEntryToHistory(shadowOf(view).lastLoadedUrl)
        // Two history entries let back go back once before leaving.
        shadowOf(view).pushEntryToHistory("https://fallout.fandom.com/fr/wiki/Other")
        web.onBackPressed()
        // The first back goes back in the page instead of closing the screen.
        assertEquals(1, shadowOf(view).goBackInvocations)
        assertFalse(web.isFinishing)
        while (view.canGoBack()) web.onBackPressed()
        // With no history left, back closes the screen.
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    @Config(qualifiers = "de")
    fun wikiFallsBackToEnglish() {
        // A German device has no localized portal, so the English one is used.
        assertEquals("https://fallout.fandom.com/wiki/Portal:Fallout_76", wikiFromHome().getStringExtra("url"))
    }

    @Test
    fun mutationsScreenListsAndToggles() {
        launch<MainActivity>()
        val screen = Robolectric.buildActivity(MutationsActivity::class.java).setup().get()
        val list = screen.list(R.id.rv_mutations)
        // Each row is name and description.
        assertEquals(listOf("Bird Bones / +4 Agility, slower falling. \n\n-4 Strength.", "Marsupial / +20 carry weight, higher jumps. \n\n-4 Intelligence.",
            "Twisted Muscles / +25% melee damage. \n\n-50% gun accuracy."), rows(list))
        list.getChildAt(1).performClick()
        // A click selects only that mutation, and a second click clears it.
        assertEquals(listOf(false, true, false), PerksManager.getInstance().mutations.map { it.selected })
        list.getChildAt(1).performClick()
        assertFalse(PerksManager.getInstance().mutations[1].selected)
    }

    @Test
    fun newsPageShowsItsItemWithItsIconAndOpensTheArticle() {
        // An image from the app's assets, written where the news item's image URL points in the
        // served folder.
        val png = RuntimeEnvironment.getApplication().assets.open("map_vendors.webp").readBytes()
        File(serve(), "images.example.com/news/patch.jpg").apply { parentFile.mkdirs() }.writeBytes(png)
        launch<MainActivity>()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Page 1 of two shows the second news item.
        val page = NewsPagerAdapter(2, host.supportFragmentManager).getItem(1)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(listOf("Patch notes for the December update", "2026-11-24"), texts(page.requireView()))
        // Gives the icon download time to finish.
        idle(1500)
        val icon = page.requireView().findViewById<ImageView>(R.id.img_icon)
        // The icon has replaced the placeholder drawable.
        assertNotEquals(R.drawable.back, shadowOf(icon.drawable).createdFromResId)
        page.requireView().performClick()
        val intent = started(host)!!
        assertEquals(OneNewsActivity::class.java.name, intent.component!!.className)
        // The page opens the single-news screen with its own item as JSON.
        assertEquals(NewsManager.getInstance().news[1].id, Gson().fromJson(intent.getStringExtra("news"), News::class.java).id)
    }
}
