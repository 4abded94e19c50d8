/*
 * Builds the home screen: a server status line, the first two news items, a video list, a
 * three-column menu grid and an optional event banner. onCreate gives each RecyclerView its layout
 * manager and fills it with whatever the managers already hold. It then starts async loads whose
 * callbacks rebuild the news and video adapters from the managers' updated lists. The menu grid
 * and server status are rebuilt on every onResume rather than once. Most clicks open another
 * activity and also call ads.showInterstitialWithCounter(7), and onDestroy calls loadCancel on the
 * status, news and video managers.
 */
package com.norsarix.perks76.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.norsarix.perks76.Constants.EXIT_DELAY
import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.MenuAdapter
import com.norsarix.perks76.adapters.NewsAdapter
import com.norsarix.perks76.adapters.VideosAdapter
import com.norsarix.perks76.managers.EventManager
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.managers.StatusManager
import com.norsarix.perks76.managers.VideoManager
import com.norsarix.perks76.managers.WikiManager
import com.norsarix.perks76.models.MenuButton
import com.norsarix.perks76.models.News
import com.norsarix.perks76.models.Status
import com.norsarix.perks76.models.Video
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.ParseUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : BaseActivity() {

    private val imgStatus: ImageView by bind(R.id.img_server_status)
    private val imgStatusUpdate: ImageView by bind(R.id.img_server_status_update)
    private val txtStatus: TextView by bind(R.id.txt_status)
    private val txtStatusUpdate: TextView by bind(R.id.txt_status_update)

    /**
     * Assigned only in initMoreNews, initMoreVideos and initMenuList; until then they are null, so
     * the ?. adapter setup elsewhere silently does nothing.
     */
    private var rvMenus: RecyclerView? = null
    private var rvNews: RecyclerView? = null
    private var rvVideos: RecyclerView? = null

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * such press.
     */
    private var exitTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initToolbar(false)

        // These three must run before initVideos and initNews, because they assign rvNews,
        // rvVideos and rvMenus; in the other order, the adapters would never be attached.
        initMoreNews()
        initMoreVideos()
        initMenuList()
        initServerStatus()
        // At this point the lists show whatever the managers already hold, which may be empty,
        // until the async loads below finish.
        initVideos()
        initNews()

        ads.initBanner()
        ads.initInterstitial()
        ads.loadInterstitial()

        // Each load's callback calls initVideos or initNews again, which replaces the adapter with
        // a new one over the refreshed manager list.
        loadVideos()
        loadNews()
        loadEvent()

        ads.initNative()
    }

    fun initServerStatus() {
        // Manual refresh; the automatic refresh runs in onResume.
        imgStatusUpdate.setOnClickListener {
            loadServerStatus()
            Logger.logEvent("MAIN_CLICK_UPDATE_SERVER_STATUS")
        }
    }

    /**
     * Puts the views into a placeholder state first, then fills in the icon, body text and
     * timestamp when the StatusManager callback arrives.
     */
    fun loadServerStatus() {
        //show loading
        imgStatus.setImageResource(R.drawable.ic_hourglass_empty_gray_24dp)
        txtStatus.text = "..."
        txtStatusUpdate.text = ""

        val manager: StatusManager = StatusManager.getInstance()
        manager.loadStatusAsync(object : StatusManager.OnLoadListener {
            override fun onFinish(status: Status) {
                // Each of the five Status.State values picks one icon; the body text and time
                // below are set the same way in every case.
                when (status.status) {
                    Status.State.OPERATIONAL -> {
                        imgStatus.setImageResource(R.drawable.ic_check_circle_gray_24dp)
                    }
                    Status.State.MAINTENANCE -> {
                        imgStatus.setImageResource(R.drawable.ic_build1_gray_24dp)
                    }
                    Status.State.PARTIAL_OUTAGE -> {
                        imgStatus.setImageResource(R.drawable.ic_warning_gray_24dp)
                    }
                    Status.State.OUTAGE -> {
                        imgStatus.setImageResource(R.drawable.ic_cancel_gray_24dp)
                    }
                    Status.State.UNKNOWN -> {
                        imgStatus.setImageResource(R.drawable.ic_help_gray_24dp)
                    }
                }
                txtStatus.text = status.body
                // The pattern gives a 24-hour year-month-day hour:minute:second string, formatted
                // with the device's default locale.
                txtStatusUpdate.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(status.updatedAt)
            }
        })
    }

    /**
     * Shows at most the first two items of NewsManager.news, or all of them if there are fewer.
     */
    fun initNews() {
        val manager = NewsManager.getInstance()
        val news = manager.news

        val newslist = ArrayList<News>()

        // With five items, only indices 0 and 1 are copied; with one item, just that one; with
        // none, the list stays empty.
        for ((index, item) in news.withIndex()) {
            if (index < 2) {
                newslist.add(item)
            }
        }

        val adapter = NewsAdapter(this, newslist)
        // The index parsed from the tag is looked up in the full news list, not in newslist;
        // because newslist is a prefix of news, both give the same item for indices 0 and 1.
        adapter.setOnClickListener { v ->
            val n = news[ParseUtils.toInt(v!!.tag.toString())]
            val intent = Intent(this, OneNewsActivity::class.java)
            // The item is sent to OneNewsActivity as a Gson JSON string under the "news" extra.
            intent.putExtra("news", Gson().toJson(n))
            startActivity(intent)
            ads.showInterstitialWithCounter(7)
            Logger.logEvent("MAIN_CLICK_NEWS")
        }

        rvNews?.setHasFixedSize(true)
        rvNews?.adapter = adapter
    }

    fun loadNews() {
        val manager = NewsManager.getInstance()
        // The list passed to onFinish is ignored; initNews reads manager.news again instead.
        manager.loadNewsListAsync(listener = object : NewsManager.OnLoadListListener {
            override fun onFinish(news: List<News>) {
                initNews()
            }
        })
    }

    fun loadEvent() {
        val manager = EventManager.getInstance()
        manager.loadEventAsync(listener = object : EventManager.OnLoadListener {
            override fun onFinish(event: String?) {
                // When the event is null, nothing changes and layout_event keeps its current
                // visibility; otherwise the text is set and the layout is shown.
                if (event != null) {
                    findViewById<TextView>(R.id.txt_event).text = event
                    findViewById<View>(R.id.layout_event).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Only sets up rvNews and the "more" link; initNews attaches the adapter later.
     */
    fun initMoreNews() {
        val txtMoreNews: TextView = findViewById(R.id.txt_more_news)

        val layoutManager = LinearLayoutManager(this)
        rvNews = findViewById(R.id.rv_news)
        rvNews?.isNestedScrollingEnabled = false
        rvNews?.layoutManager = layoutManager
        txtMoreNews.setOnClickListener {
            val intent = Intent(this, NewsActivity::class.java)
            startActivity(intent)
            ads.showInterstitialWithCounter(7)
            Logger.logEvent("MAIN_CLICK_MORE_NEWS")
        }
    }

    /**
     * Unlike initNews, this passes the whole manager.videos list to the adapter, with no limit on
     * its length.
     */
    fun initVideos() {
        val manager = VideoManager.getInstance()
        val videos = manager.videos

        val adapter = VideosAdapter(this, videos)
        adapter.setOnClickListener { v ->
            val video = videos[ParseUtils.toInt(v!!.tag.toString())]
            manager.openYoutubeVideo(this, video.id)
            Logger.logEvent("MAIN_CLICK_VIDEO")
        }

        rvVideos?.setHasFixedSize(true)
        rvVideos?.adapter = adapter
    }

    fun loadVideos() {
        val manager = VideoManager.getInstance()
        // The list given to onLoad is ignored; initVideos reads manager.videos again.
        manager.loadVideosAsync("Fallout 76", 1, object : VideoManager.OnLoadListener {
            override fun onLoad(videos: List<Video>) {
                initVideos()
            }
        })
    }

    fun initMoreVideos() {
        val txtMoreVideos: TextView = findViewById(R.id.txt_more_videos)

        val layoutManager = LinearLayoutManager(this)
        rvVideos = findViewById(R.id.rv_videos)
        rvVideos?.isNestedScrollingEnabled = false
        rvVideos?.layoutManager = layoutManager
        txtMoreVideos.setOnClickListener {
            val intent = Intent(this, VideosActivity::class.java)
            startActivity(intent)
            ads.showInterstitialWithCounter(7)
            Logger.logEvent("MAIN_CLICK_MORE_VIDEO")
        }
    }

    fun initMenuList() {
        // Three columns, so the six menu buttons fill two rows.
        val layoutManager = GridLayoutManager(this, 3)

        rvMenus = findViewById(R.id.rv_menus)
        rvMenus?.isNestedScrollingEnabled = false
        rvMenus?.layoutManager = layoutManager
    }

    /**
     * Runs on every onResume. The MenuButton ids start at 1, but the click handler switches on the
     * 0-based tag, so the order of the adds here must match the when branches below.
     */
    fun initMenuButtons() {
        val buttons: MutableList<MenuButton> = mutableListOf()

        buttons.add(MenuButton(1, getString(R.string.action_map), R.drawable.ic_map_gray_24dp))
        buttons.add(MenuButton(2, getString(R.string.action_perks), R.drawable.ic_group_gray_24dp))
        buttons.add(MenuButton(3, getString(R.string.action_mutations), R.drawable.ic_crop_gray_24dp))
        buttons.add(MenuButton(4, getString(R.string.action_codes), R.drawable.ic_stars_gray_24dp))
        buttons.add(MenuButton(5, getString(R.string.action_wiki), R.drawable.ic_library_books_gray_24dp))
        buttons.add(MenuButton(6, getString(R.string.action_builds), R.drawable.ic_build_gray_24dp))

        val adapter = MenuAdapter(buttons)
        // the view tag holds the button's position in the list
        adapter.setOnClickListener { v ->
            when (ParseUtils.toInt(v!!.tag.toString())) {
                0 -> {
                    val intent = Intent(this, MapActivity::class.java)
                    startActivity(intent)
                    Logger.logEvent("MAIN_CLICK_MENU_MAP")
                }
                1 -> {
                    val intent = Intent(this, PerksActivity::class.java)
                    startActivity(intent)
                    Logger.logEvent("MAIN_CLICK_MENU_PERKS")
                }
                2 -> {
                    // Mutations opens PerksActivity with the "specialId" extra set to 8.
                    val intent = Intent(this, PerksActivity::class.java).putExtra("specialId", 8)
                    startActivity(intent)
                    Logger.logEvent("MAIN_CLICK_MENU_MUTATIONS")
                }
                3 -> {
                    val intent = Intent(this, CodesActivity::class.java)
                    startActivity(intent)
                    Logger.logEvent("MAIN_CLICK_MENU_CODES")
                }
                4 -> {
                    // The wiki URL is read from WikiManager at click time and passed to
                    // WebViewActivity together with the title.
                    val wikiUrl = WikiManager.getInstance().wikiUrl
                    val intent = Intent(this, WebViewActivity::class.java)
                            .putExtra("title", getString(R.string.action_wiki))
                            .putExtra("url", wikiUrl)
                    startActivity(intent)
                    Logger.logEvent("MAIN_CLICK_MENU_WIKI")
                }
                5 -> {
                    val intent = Intent(this, BuildsActivity::class.java)
                    startActivity(intent)
                    Logger.logEvent("MAIN_CLICK_MENU_BUILDS")
                }
            }
            // Runs after every click, including a tag outside 0..5 that starts no activity.
            ads.showInterstitialWithCounter(7)
        }

        rvMenus?.setHasFixedSize(true)
        rvMenus?.adapter = adapter
    }

    /**
     * Doing this here refreshes the menu and the server status each time the screen comes back to
     * the foreground, not only when it is created.
     */
    override fun onResume() {
        super.onResume()
        initMenuButtons()
        loadServerStatus()
    }

    /**
     * If the drawer is open, back only closes it and leaves exitTime unchanged. Otherwise a press
     * more than EXIT_DELAY ms after the last toast shows the toast again and resets exitTime. A
     * press within EXIT_DELAY ms of the toast exits; for example, presses at t and t+500 exit if
     * EXIT_DELAY is over 500.
     */
    override fun onBackPressed() {
        if (mDrawer != null && mDrawer!!.isDrawerOpen(GravityCompat.START)) {
            mDrawer?.closeDrawer(GravityCompat.START)
        } else if (Date().time - exitTime > EXIT_DELAY) {
            Toast.makeText(this, getString(R.string.message_exit), Toast.LENGTH_SHORT).show()
            exitTime = Date().time
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        StatusManager.getInstance().loadCancel()
        NewsManager.getInstance().loadCancel()
        VideoManager.getInstance().loadCancel()

        super.onDestroy()
    }
}
