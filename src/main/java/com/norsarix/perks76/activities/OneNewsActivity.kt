/*
 * Shows one news item passed as JSON under the "news" extra: its icon becomes the collapsing
 * toolbar background, and its name and description are rendered as HTML in a WebView. onCreate
 * must run initData first, because initViews and initDescription dereference mNews with !!.
 * initViews must run before initDescription, which needs the WebView. The page is rendered once
 * from the passed item and again when NewsManager's async load for that item finishes. Pending
 * loads are cancelled in onDestroy.
 */
package com.norsarix.perks76.activities

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.norsarix.perks76.R
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.models.News
import com.norsarix.perks76.utils.Logger

class OneNewsActivity : BaseActivity() {
	private var mToolbarLayout: CollapsingToolbarLayout? = null
	private var mWebviewText: WebView? = null
	
	private var mNews: News? = null
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_one_news)
		initToolbar(true)
		initData()
		initViews()
		initNews()
		initDescription()
		ads.initBanner()
	}
	
	fun initData() {
		if (intent != null) {
			// The "news" extra must hold News JSON; without it, fromJson yields null and the !! on
			// the next line throws.
			mNews = Gson().fromJson(intent.getStringExtra("news"), News::class.java)
			title = mNews!!.name
		}
	}
	
	fun initViews() {
		mWebviewText = findViewById<WebView>(R.id.webview_text)
		mToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
		
		// submit() loads into no view, so the bitmap reaches the toolbar only through this
		// listener.
		Glide.with(this)
			.asBitmap()
			.load(mNews!!.icon)
			.listener(object : RequestListener<Bitmap> {
				override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
					if (e != null) {
						Logger.e(e)
					}
					// Returning false leaves Glide's own failure handling in place; here the
					// failure is only logged.
					return false
				}
				
				override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
					// A submitted request reports on Glide's thread; the view is set on the main thread.
					runOnUiThread { mToolbarLayout!!.background = BitmapDrawable(resources, resource) }
					return false
				}
			})
			.submit()
	}
	
	fun initNews() {
		// Both loads receive the same mNews object, and the onFinish callback ignores its news
		// argument and renders again from mNews.
		NewsManager.getInstance().loadNewsLocal(mNews)
		NewsManager.getInstance().loadNewsAsync(mNews, object : NewsManager.OnLoadListener {
			override fun onFinish(news: News?) {
				initDescription()
			}
		})
	}
	
	fun initDescription() {
		val text: String = "<html><head></head><body><h3>" +
				TextUtils.htmlEncode(mNews!!.name) +
				"</h3>" +
				mNews!!.description +
				"</body>"
		
		mWebviewText!!.loadData(text, "text/html", "UTF-8")
	}
	
	override fun onDestroy() {
		NewsManager.getInstance().loadCancel()
		super.onDestroy()
	}
}
