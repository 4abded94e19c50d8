/*
 * Shows one web page in a JavaScript-enabled WebView, taking its title and address from the
 * launching intent's "title" and "url" extras. initData must run before onRefresh, which reloads
 * the stored address. The refresh spinner is driven both by onRefresh and by the page-load
 * callbacks. Back steps through the WebView's history before it closes the activity.
 */
package com.norsarix.perks76.activities

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norsarix.perks76.R

class WebViewActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var mTitle: String? = null
    private var mUrl: String? = null
    private var mSwipeRefresh: SwipeRefreshLayout? = null
    private var mWebView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        initToolbar(true)
        initData()
        initViews()
        ads.initBanner()

        onRefresh()
    }

    fun initData() {
        mTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        // The field is copied to a local val so the smart cast to non-null works; with no "title"
        // extra the existing title is kept.
        val title = mTitle
        if (title != null) {
            setTitle(title)
        }
    }

    fun initViews() {
        mWebView = findViewById(R.id.web_result)
        mSwipeRefresh = findViewById(R.id.swipe_refresh)
        mSwipeRefresh?.setOnRefreshListener(this)

        mWebView?.settings?.javaScriptEnabled = true
        // The spinner follows every page load, including links followed inside the page, not only
        // refreshes.
        mWebView?.setWebViewClient(object: WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                mSwipeRefresh?.isRefreshing = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                mSwipeRefresh?.isRefreshing = false
            }
        })
    }

    override fun onRefresh() {
        val url = mUrl
        // With no "url" extra nothing is loaded and the spinner stays off.
        if (url != null) {
            mSwipeRefresh?.isRefreshing = true
            mWebView?.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        if (mWebView!!.canGoBack()) {
            mWebView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
