/*
 * Shows a pull-to-refresh list of videos that loads more as it scrolls, fetched through
 * VideoManager for the query "Fallout 76". The videos list object is handed to VideosAdapter, so
 * each load fills or clears that list in place and then notifies the adapter. onCreate must build
 * the views before the adapter, and it then calls onRefresh to fetch page 1. Scrolling asks for
 * further pages, and tapping a row opens that video by its id.
 */
package com.norsarix.perks76.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.VideosAdapter
import com.norsarix.perks76.managers.VideoManager
import com.norsarix.perks76.models.Video
import com.norsarix.perks76.utils.EndlessRecyclerViewScrollListener
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.ParseUtils

class VideosActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var swipeLayout: SwipeRefreshLayout? = null
    private var rvVideos: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * The same instance is given to VideosAdapter, and it is only cleared and refilled, never
     * replaced, so the adapter always sees the current rows.
     */
    private var videos: MutableList<Video> = ArrayList()
    private var adapter: VideosAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)

        initToolbar(true)
        initViews()
        initAdapter()
        ads.initBanner()

        onRefresh()
    }

    fun initViews() {
        swipeLayout = findViewById(R.id.swipe_layout)
        swipeLayout?.setOnRefreshListener(this)

        rvVideos = findViewById(R.id.rv_videos)

        layoutManager = LinearLayoutManager(this)
        rvVideos?.layoutManager = layoutManager

        // The cast holds because the layout manager was created as a LinearLayoutManager just
        // above; the listener's page number is raised by one before it is requested.
        rvVideos?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                loadNextDataFromApi(page + 1)
            }
        })
    }

    fun initAdapter() {
        adapter = VideosAdapter(this, videos)
        adapter?.setOnClickListener { v ->
            val position = ParseUtils.toInt(v.tag.toString())
            val video = videos[position]
            VideoManager.getInstance().openYoutubeVideo(this, video.id)

            Logger.logEvent("VIDEOS_CLICK_VIDEO")
        }
        rvVideos?.adapter = adapter
    }

    fun loadNextDataFromApi(page: Int) {
        VideoManager.getInstance().loadVideosAsync("Fallout 76", page, object : VideoManager.OnLoadListener {
            override fun onLoad(videos: List<Video>) {
                // Later pages are appended; page 1, as on a pull to refresh, starts the list again.
                if (page == 1) this@VideosActivity.videos.clear()
                this@VideosActivity.videos.addAll(videos)
                adapter?.notifyDataSetChanged()
                swipeLayout?.isRefreshing = false
            }
        })
    }

    override fun onRefresh() {
        // The spinner is shown here because onLoad is the only place that hides it; a pull gesture
        // also arrives here through setOnRefreshListener.
        swipeLayout?.isRefreshing = true
        loadNextDataFromApi(1)
    }

    override fun onDestroy() {
        // Asks VideoManager to cancel its load before the activity is torn down.
        VideoManager.getInstance().loadCancel()
        super.onDestroy()
    }

}
