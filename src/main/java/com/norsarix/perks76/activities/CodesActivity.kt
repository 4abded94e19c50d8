/*
 * Shows the codes held by `CodesManager` and reloads them on a pull-to-refresh. A refresh starts
 * an asynchronous load. When it finishes, the screen rebuilds its adapter from the manager's
 * stored list and hides the spinner. Leaving the screen cancels any load still running.
 */
package com.norsarix.perks76.activities

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.CodesAdapter
import com.norsarix.perks76.managers.CodesManager
import com.norsarix.perks76.models.Code

class CodesActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    private var mSwipeLayout: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private var mAdapter: CodesAdapter? = null
    private var mCodes: List<Code> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_codes)
        initToolbar(true)
        initViews()
        initAdapter()

        ads.initBanner()
        ads.initNative()
    }

    fun initViews() {
        mSwipeLayout = findViewById(R.id.swipe_layout)
        mSwipeLayout?.setOnRefreshListener(this)

        mRecyclerView = findViewById(R.id.rv_codes)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.layoutManager = mLayoutManager
    }

    fun initAdapter() {
        // Reads whatever the manager holds at this moment. Before any load completes, that may be
        // stale or empty.
        mCodes = CodesManager.getInstance().codes
        // The adapter gets this list itself, not a copy.
        mAdapter = CodesAdapter(mCodes)
        mRecyclerView?.adapter = mAdapter
    }

    override fun onRefresh() {
        // Set explicitly so the spinner also shows if `onRefresh` is called from code.
        mSwipeLayout?.isRefreshing = true

        CodesManager.getInstance().loadCodesAsync(object : CodesManager.OnLoadListener {
            // The `codes` argument is ignored, and the data is re-read from the manager instead. A
            // null result therefore still rebuilds the adapter and stops the spinner.
            override fun onFinish(codes: List<Code>?) {
                initAdapter()
                mSwipeLayout?.isRefreshing = false
            }
        })
    }

    override fun onDestroy() {
        // Cancelled before `super.onDestroy` so a late `onFinish` does not touch this destroyed
        // screen's views.
        CodesManager.getInstance().loadCancel()
        super.onDestroy()
    }
}
