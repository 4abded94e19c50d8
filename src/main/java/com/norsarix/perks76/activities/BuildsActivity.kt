/*
 * Lists the saved builds and offers a button that opens `PerksActivity` to make a new one. The
 * list is re-read from `BuildsManager` each time the screen resumes, so builds saved elsewhere
 * appear on return.
 */
package com.norsarix.perks76.activities

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.BuildsAdapter
import com.norsarix.perks76.managers.BuildsManager
import com.norsarix.perks76.models.Build
import com.norsarix.perks76.utils.Logger

class BuildsActivity : BaseActivity() {

    /**
     * Lazily bound, and first read in `initAddButton`, after `setContentView`.
     */
    private val fabAdd by bind<FloatingActionButton>(R.id.fab_add)
    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var adapter: BuildsAdapter? = null
    private var builds: List<Build> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_builds)
        initToolbar(true)
        initViews()
        // On first launch `onResume` follows and calls this again, so the adapter is built twice.
        initAdapter()
        initAddButton()

        ads.initBanner()
        ads.initNative()
    }

    fun initViews() {
        recyclerView = findViewById(R.id.rv_builds)
        layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
    }

    fun initAdapter() {
        builds = BuildsManager.getInstance().getBuilds()
        // The adapter gets a mutable copy. Its changes do not touch `builds` or the manager's
        // list.
        adapter = BuildsAdapter(this, builds.toMutableList())
        recyclerView?.adapter = adapter
    }

    fun initAddButton() {
        fabAdd.setOnClickListener {
            // No `specialId` extra is sent, unlike the drawer's perk items.
            val intent = Intent(this, PerksActivity::class.java)
            startActivity(intent)
            Logger.logEvent("BUILDS_CLICK_ADD")
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the adapter from fresh data rather than updating the old one.
        initAdapter()
    }
}
