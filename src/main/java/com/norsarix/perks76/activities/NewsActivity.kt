/*
 * Shows the news list held by NewsManager in a vertical RecyclerView and opens a tapped item in
 * OneNewsActivity, passing it as JSON under the "news" extra. A swipe-down asks the manager for a
 * fresh list asynchronously. When the manager reports back, the adapter is rebuilt from the
 * manager's current list, not from the list handed to the callback. Any pending load is cancelled
 * when the screen is destroyed.
 */
package com.norsarix.perks76.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.NewsAdapter
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.models.News
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.ParseUtils

class NewsActivity : BaseActivity(),
	SwipeRefreshLayout.OnRefreshListener {
	
	private var mSwipeLayout: SwipeRefreshLayout? = null
	private var mRecyclerView: RecyclerView? = null
	private var mLayoutManager: RecyclerView.LayoutManager? = null
	private var mAdapter: NewsAdapter? = null
	/**
	 * Replaced on each initAdapter call, and the click handler reads this field, so it indexes the
	 * same list the current adapter was built from.
	 */
	private var mNews: List<News> = mutableListOf()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_news)
		initToolbar(true)
		initViews()
		initAdapter()
		
		ads.initBanner()
		ads.initNative()
	}
	
	fun initViews() {
		mSwipeLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
		mSwipeLayout?.setOnRefreshListener(this)
		
		mRecyclerView = findViewById<RecyclerView>(R.id.rv_news)
		mLayoutManager = LinearLayoutManager(this)
		mRecyclerView?.layoutManager = mLayoutManager
	}
	
	fun initAdapter() {
		mNews = NewsManager.getInstance().news
		mAdapter = NewsAdapter(this, mNews)
		mAdapter?.setOnClickListener { view ->
			// The clicked item's position is stored in the view tag
			val position: Int = ParseUtils.toInt(view.tag.toString())
			val news = mNews[position]
			val intent = Intent(this, OneNewsActivity::class.java)
			intent.putExtra("news", Gson().toJson(news))
			startActivity(intent)
			Logger.logEvent("NEWS_CLICK_ONE_NEWS")
		}
		mRecyclerView?.adapter = mAdapter
	}
	
	override fun onRefresh() {
		// The spinner is switched off only in onFinish, so it stays visible until the manager
		// calls back.
		mSwipeLayout?.isRefreshing = true
		
		NewsManager.getInstance().loadNewsListAsync(object :
			NewsManager.OnLoadListListener {
			override fun onFinish(news: List<News>) {
				// Builds a new adapter and registers the click handler again, replacing the old
				// adapter on the RecyclerView.
				initAdapter()
				mSwipeLayout?.isRefreshing = false
			}
		})
	}
	
	override fun onDestroy() {
		// Asks the shared manager to cancel its load before the activity is torn down.
		NewsManager.getInstance().loadCancel()
		super.onDestroy()
	}
}
