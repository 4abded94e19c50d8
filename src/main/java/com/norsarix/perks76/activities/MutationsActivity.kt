/*
 * Shows PerksManager's mutations in a vertical list built once in onCreate. Unlike MapsActivity,
 * nothing is rebuilt on resume, so the list reflects the mutations present when the activity was
 * created.
 */
package com.norsarix.perks76.activities

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.MutationsAdapter
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.Mutation

class MutationsActivity : BaseActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    private var mAdapter: MutationsAdapter? = null
    private var mMutations: MutableList<Mutation> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mutations)

        initToolbar(true)
        initAdapter()

        ads.initBanner()
    }

    fun initAdapter() {
        // Read once here; the adapter is built over this list and is not replaced afterwards.
        mMutations = PerksManager.getInstance().mutations
        mRecyclerView = findViewById(R.id.rv_mutations)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView?.layoutManager = mLayoutManager
        mAdapter = MutationsAdapter(mMutations)
        mRecyclerView?.adapter = mAdapter
    }
}
