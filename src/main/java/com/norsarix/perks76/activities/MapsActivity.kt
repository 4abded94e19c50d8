/*
 * Lists the maps from MapsManager using MapsAdapter. onCreate sets the layout manager once, and
 * onResume builds a new adapter from MapsManager.maps each time. Changes to the manager's maps
 * made while the screen was hidden therefore show when it returns.
 */
package com.norsarix.perks76.activities

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.MapsAdapter
import com.norsarix.perks76.managers.MapsManager
import com.norsarix.perks76.models.WorldMap

class MapsActivity : BaseActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private var mAdapter: MapsAdapter? = null
    /**
     * Replaced with MapsManager's maps on every initAdapter call; the empty starting list is never
     * shown.
     */
    private var mMaps: MutableList<WorldMap> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        initToolbar(true)
        initViews()

        ads.initBanner()
    }

    fun initViews() {
        mRecyclerView = findViewById(R.id.rv_maps)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.layoutManager = mLayoutManager
    }

    fun initAdapter() {
        mMaps = MapsManager.getInstance().maps
        mAdapter = MapsAdapter(this, mMaps)
        mRecyclerView?.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        initAdapter()
    }
}
