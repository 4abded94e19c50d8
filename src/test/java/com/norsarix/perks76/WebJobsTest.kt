/*
 * Runs the app's web-fed screens under Robolectric. Each test puts canned responses in the folder
 * serve() returns, opens activities and runs the looper and background work with idle. It then
 * reads the views or what the managers saved. The private builders make those bodies from their
 * arguments, so each expected row can be traced back to them. Most tests then take the responses
 * away, with serve() and no pairs or a deleted file, and check what the screen keeps or falls back
 * to. Most tests launch MainActivity before the screen under test.
 */
package com.norsarix.perks76

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.gson.Gson
import com.norsarix.perks76.activities.CodesActivity
import com.norsarix.perks76.activities.MainActivity
import com.norsarix.perks76.activities.MapActivity
import com.norsarix.perks76.activities.MapsActivity
import com.norsarix.perks76.activities.NewsActivity
import com.norsarix.perks76.activities.OneNewsActivity
import com.norsarix.perks76.activities.VideosActivity
import com.norsarix.perks76.adapters.NewsAdapter
import com.norsarix.perks76.managers.CodesManager
import com.norsarix.perks76.managers.MapsManager
import com.norsarix.perks76.managers.NewsManager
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
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class WebJobsTest : AppTest() {
    private val statusFile = "bethesda.net/en/status/api/statuses"
    private val newsFile = "fallout.bethesda.net/api/v1/components/news"
    private val codesFile = "nukacrypt.com/home"

    /**
     * The wanted component comes second, after another in major outage, so the expected texts hold
     * only if the screen picks the entry by its name. The updated_at value is the time the status
     * test later expects to see.
     */
    private fun status(text: String) =
        """{"components": [{"name": "Other game", "status": "major_outage"},
           {"name": "Fallout 76", "status": "$text", "updated_at": "2026-12-10T10:20:30.000+0000"}]}"""

    /**
     * Each title becomes one entry whose id and image file are the title in lower case with spaces
     * turned to dashes, and whose day is its place plus one. For example, newsList("Fresh one",
     * "Fresh two") gives ids fresh-one and fresh-two on days 01 and 02. A repeated title takes the
     * day of its first place, because indexOf finds that one. The image URL starts with // and has
     * no scheme.
     */
    private fun newsList(vararg titles: String) = """{"entries": [${titles.joinToString(",") {
        """{"id": "${it.lowercase().replace(" ", "-")}", "title": "$it", "image": "//images.example.com/${it.lowercase().replace(" ", "-")}.png", "date": "2026-12-0${titles.indexOf(it) + 1}"}"""
    }}]}"""

    /**
     * One header row of names and one row of codes in the same order, so the screen is expected to
     * pair each header cell with the code below it (ALPHA with the first code).
     */
    private fun codesPage(vararg codes: String) = """<div id="nuclearcodes"><table>
        <tr><th class="s">ALPHA</th><th class="s">BRAVO</th><th class="s">CHARLIE</th></tr>
        <tr>${codes.joinToString("") { "<td class=\"c\">$it</td>" }}</tr></table></div>"""

    /**
     * Ten lines numbered from from to from + 9: videoPage(11) gives id11 to id20, the page that
     * follows videoPage(1).
     */
    private fun videoPage(from: Int) = (from until from + 10).joinToString("\n") {
        """{"videoRenderer":{"videoId":"id$it","title":{"runs":[{"text":"Video $it"}]},"longBylineText":{"runs":[{"text":"Author $it","x":1}]}}}"""
    }

    @Test
    fun serverStatusShowsEachStateAndItsTime() {
        val web = serve()
        val home = launch<MainActivity>()
        val icon = home.findViewById<ImageView>(R.id.img_server_status)
        val text = home.findViewById<TextView>(R.id.txt_status)
        val states = listOf("operational" to R.drawable.ic_check_circle_gray_24dp, "under_maintenance" to R.drawable.ic_build1_gray_24dp,
            "partial_outage" to R.drawable.ic_warning_gray_24dp, "major_outage" to R.drawable.ic_cancel_gray_24dp,
            "degraded" to R.drawable.ic_help_gray_24dp)
        for ((state, drawable) in states) {
            File(web, statusFile).apply { parentFile.mkdirs() }.writeText(status(state))
            home.findViewById<View>(R.id.img_server_status_update).performClick()
            idle(500)
            // The text is the state with its first letter raised and underscores as spaces:
            // under_maintenance is expected as Under maintenance.
            assertEquals(state.replaceFirstChar { it.uppercase() }.replace("_", " "), text.text.toString())
            assertEquals(state, drawable, shadowOf(icon.drawable).createdFromResId)
        }
        // The served updated_at, parsed with its offset and formatted in the default zone and
        // locale, is the expected text. The fraction of a second is left out of this string
        // because the pattern has no field for it.
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse("2026-12-10T10:20:30+0000")
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time),
            home.findViewById<TextView>(R.id.txt_status_update).text.toString())

        // With no status file, a refresh is expected to show Unknown and the same help icon that
        // degraded uses.
        File(web, statusFile).delete()
        home.findViewById<View>(R.id.img_server_status_update).performClick()
        idle(500)
        assertEquals("Unknown", text.text.toString())
        assertEquals(R.drawable.ic_help_gray_24dp, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    @Config(qualifiers = "fr")
    fun eventBannerShowsTheMainMenuTextRetryingEnglish() {
        Locale.setDefault(Locale.FRENCH)
        val entries = "cdn.contentful.com/spaces/sp1/environments/master/entries?skip=0&content_type=launcherConfig&include=3&limit=1&locale=%s&access_token=tok"
        // The fr body has no items and a cut-off text, so the expected text can only come from the
        // en entry. That en config is JSON held as a string with an extra key, and the padding
        // makes the body over 2100 characters.
        serve("bethesda.net/data/core" to """{"launcherContentful": {"space": "sp1", "accessToken": "tok"}}""",
            entries.format("fr") to """{"items": [], "text": "{\"main-menu\": \"Court\","}""",
            entries.format("en") to """{"fields": {"config": "{\"main-menu\": \"Double XP weekend\", \"x\": 1}"}, "pad": "${"x".repeat(2100)}"}""")
        val home = launch<MainActivity>()
        idle(500)
        assertEquals("Double XP weekend", home.findViewById<TextView>(R.id.txt_event).text.toString())
        assertTrue(home.findViewById<View>(R.id.layout_event).isShown)

        // With nothing served, a new home screen is expected to hide the event layout rather than
        // show an empty banner.
        serve()
        val offline = launch<MainActivity>()
        idle(500)
        assertEquals(View.GONE, offline.findViewById<View>(R.id.layout_event).visibility)
    }

    @Test
    fun newsRefreshShowsSavesAndKeepsTheListAndLoadsIcons() {
        val png = RuntimeEnvironment.getApplication().assets.open("map_vendors.webp").readBytes()
        val web = serve(newsFile to newsList("Fresh one", "Fresh two", "Fresh three"))
        File(web, "images.example.com/fresh-one.png").apply { parentFile.mkdirs() }.writeBytes(png)
        val home = launch<MainActivity>()
        val news = open<NewsActivity>(Intent(home, NewsActivity::class.java))
        news.onRefresh()
        idle(1500)
        assertEquals(listOf("Fresh one / 2026-12-01", "Fresh two / 2026-12-02", "Fresh three / 2026-12-03"), rows(news.list(R.id.rv_news)))
        val row = news.list(R.id.rv_news).getChildAt(0)
        val icon = row.findViewById<ImageView>(R.id.img_icon)
        idle(1500)
        assertNotEquals(R.drawable.back, shadowOf(icon.drawable).createdFromResId)
        // Rebinding the same view holder to a News with no icon must bring back the back drawable,
        // so a reused row never keeps the last picture.
        NewsAdapter(news, listOf(News())).onBindViewHolder(news.list(R.id.rv_news).getChildViewHolder(row), 0)
        idle(300)
        assertEquals("a row reused for an item with no icon", R.drawable.back, shadowOf(icon.drawable).createdFromResId)

        serve()
        news.onRefresh()
        idle(500)
        // With nothing served, the refresh keeps the three rows, and the list read back from local
        // storage keeps their order.
        assertEquals(3, rows(news.list(R.id.rv_news)).size)
        NewsManager.getInstance().loadNewsListLocal()
        assertEquals("Fresh three", NewsManager.getInstance().news[2].name)
        rows(home.list(R.id.rv_news))
    }

    @Test
    fun articleShowsItsBodyWithAbsoluteImagesAndIsReadBackOffline() {
        val item = News().apply { id = "a1"; name = "Article"; url = "https://fallout.bethesda.net/api/v1/components/article/a1?lang=en"
            icon = "https://images.example.com/a1.png" }
        // A long body with a root-relative image; the expected markup has that src made absolute
        // on the article's host, with a full-width style.
        val body = "<p>Body ${"text ".repeat(500)}</p><img src=\"/images/a.jpg\">"
        val web = serve("fallout.bethesda.net/api/v1/components/article/a1" to Gson().toJson(mapOf("body" to body)))
        File(web, "images.example.com/a1.png").apply { parentFile.mkdirs() }.writeBytes(RuntimeEnvironment.getApplication().assets.open("map_vendors.webp").readBytes())
        val intent = Intent(RuntimeEnvironment.getApplication(), OneNewsActivity::class.java).putExtra("news", Gson().toJson(item))
        val expected = "<img src=\"https://fallout.bethesda.net/images/a.jpg\" style=\"width:100%\""
        // The icon response is held until the countDown below, so the toolbar image can arrive
        // only after the activity is set up.
        val icon = hold("a1.png")
        val article = Robolectric.buildActivity(OneNewsActivity::class.java, intent).setup().get()
        val toolbar = article.findViewById<View>(R.id.toolbar_layout)
        icon.countDown()
        // A real sleep, not idle, so the main looper stays still and the background must not be
        // set yet. Only after idle runs the posted work is it expected to be a BitmapDrawable.
        Thread.sleep(1500)
        assertFalse("set on Glide's thread", toolbar.background is BitmapDrawable)
        idle(800)
        assertTrue(toolbar.background is BitmapDrawable)
        assertEquals("Article", article.title)
        assertTrue(shadowOf(article.findViewById<WebView>(R.id.webview_text)).lastLoadData.data.contains(expected))

        serve()
        // Offline, the article is expected to show the same absolute-image body, read back from
        // what the first load kept.
        val offline = open<OneNewsActivity>(intent)
        assertTrue(shadowOf(offline.findViewById<WebView>(R.id.webview_text)).lastLoadData.data.contains(expected))
    }

    @Test
    fun codesRefreshShowsAndSavesThePageButKeepsThemWhenAPageHasNone() {
        serve(codesFile to codesPage("11111111", "22222222", "33333333"))
        launch<MainActivity>()
        val codes = Robolectric.buildActivity(CodesActivity::class.java).setup().get()
        codes.onRefresh()
        idle(800)
        val fetched = listOf("ALPHA / 11111111", "BRAVO / 22222222", "CHARLIE / 33333333")
        assertEquals(fetched, rows(codes.list(R.id.rv_codes)))

        // A page without the codes table must leave both the shown list and the saved codes
        // unchanged.
        serve(codesFile to "<html>No codes this week</html>")
        codes.onRefresh()
        idle(800)
        assertEquals(fetched, rows(codes.list(R.id.rv_codes)))
        CodesManager.getInstance().loadCodesLocal()
        assertEquals("22222222", CodesManager.getInstance().codes[1].code)
    }

    @Test
    fun videosLoadPageByPageRefreshOnceAndOpen() {
        serve("www.youtube.com/results?search_query=Fallout+76&page=1" to videoPage(1),
            "www.youtube.com/results?search_query=Fallout+76&page=2" to videoPage(11))
        launch<MainActivity>()
        val videos = open<VideosActivity>(Intent(RuntimeEnvironment.getApplication(), VideosActivity::class.java))
        idle(800)
        val list = videos.list(R.id.rv_videos)
        assertEquals(10, list.adapter!!.itemCount)
        // Reaching the last row loads page 2, so the list then holds id1 to id20 in order.
        list.scrollToPosition(9)
        idle(800)
        assertEquals((1..20).map { "id$it" }, (0 until 20).map { VideoIds.of(videos)[it] })
        list.scrollToPosition(0)
        idle(300)
        videos.onRefresh()
        idle(800)
        assertEquals((1..10).map { "id$it" }, VideoIds.of(videos))
        // Page 2 is held, so the request that the scroll starts is still open when the refresh
        // below runs.
        val page2 = hold("page=2")
        list.scrollToPosition(9)
        idle(300)
        list.scrollToPosition(0)
        videos.onRefresh()
        idle(800)
        page2.countDown()
        idle(800)
        assertEquals("the page that the refresh cancelled is dropped", (1..10).map { "id$it" }, VideoIds.of(videos))

        rows(list)
        list.getChildAt(2).performClick()
        assertEquals("vnd.youtube:id3", started(videos)!!.data.toString())
    }

    /**
     * Reads the activity's private videos field by reflection; renaming that field or changing its
     * element type breaks this only at run time.
     */
    private object VideoIds {
        fun of(activity: VideosActivity): List<String> {
            val field = VideosActivity::class.java.getDeclaredField("videos").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            return (field.get(activity) as List<com.norsarix.perks76.models.Video>).map { it.id }
        }
    }

    /**
     * Reads the image view's private uri field by reflection to learn which file or asset the map
     * screen chose to show.
     */
    private fun shownMap(activity: MapActivity): String {
        val view = activity.findViewById<SubsamplingScaleImageView>(R.id.img_map)
        val field = SubsamplingScaleImageView::class.java.getDeclaredField("uri").apply { isAccessible = true }
        return field.get(view).toString()
    }

    /** Draws the map screen once, as its window would, and lets the view load its image. */
    private fun drawn(activity: MapActivity): SubsamplingScaleImageView {
        val screen = activity.window.decorView
        idle(1000)
        // The idle before lets layout give the window its size, since createBitmap throws on a
        // zero width or height.
        screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
        idle(1000)
        return activity.findViewById(R.id.img_map)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tappedMapIsDownloadedMadeActiveAndShown() {
        val url = Constants.MAP_URLS[0]
        val bytes = RuntimeEnvironment.getApplication().assets.open("map_vendors.webp").readBytes()
        val web = serve()
        File(web, url.removePrefix("https://")).apply { parentFile.mkdirs() }.writeBytes(bytes)
        launch<MainActivity>()
        val maps = Robolectric.buildActivity(MapsActivity::class.java).setup().get()
        idle(300)
        // The list has one row more than the URLs. Row 1 and maps[1] both belong to MAP_URLS[0],
        // as the later check of the active map's url shows.
        assertEquals(1 + Constants.MAP_URLS.size, rows(maps.list(R.id.rv_maps)).size)
        maps.list(R.id.rv_maps).getChildAt(1).performClick()
        idle(1000)
        val map = MapsManager.getInstance().maps[1]
        assertTrue(File(map.path).readBytes().contentEquals(bytes))
        val shown = open<MapActivity>(started(maps)!!)
        assertEquals(map.path, shownMap(shown).removePrefix("file://"))
        assertTrue(drawn(shown).isImageLoaded)

        MapsManager.getInstance().loadMaps()
        assertEquals(url, MapsManager.getInstance().loadActiveMap()!!.url)
        File(map.path).delete()
        // With the file deleted, a new map screen falls back to the bundled vendors asset.
        val fallback = open<MapActivity>(Intent(maps, MapActivity::class.java))
        assertEquals("file:///android_asset/map_vendors.webp", shownMap(fallback))
        shadowOf(fallback).clickMenuItem(R.id.action_map)
        assertEquals(MapsActivity::class.java.name, started(fallback)!!.component!!.className)
        // Choosing the map menu item starts the maps list while the map screen stays open.
        assertFalse(fallback.isFinishing)
    }
}
