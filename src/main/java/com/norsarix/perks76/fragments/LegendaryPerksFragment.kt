/*
 * Lists the legendary perks from the shared PerksManager in a vertical RecyclerView. onCreateView
 * inflates the layout and hands it to initAdapter, which takes the manager's
 * filteredLegendaryPerks and attaches a LinearLayoutManager and a LegendaryPerksAdapter to
 * rv_perks. The fragment keeps the list it received when the view was created.
 */
package com.norsarix.perks76.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.LegendaryPerksAdapter
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.LegendaryPerk

class LegendaryPerksFragment : Fragment() {
    private var legendaryPerks: List<LegendaryPerk> = listOf()

    private var recyclerView: RecyclerView? = null
    private var adapter: LegendaryPerksAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_legendary_perks, container, false)
        initAdapter(v)
        return v
    }

    fun initAdapter(view: View) {
        // Skipped when no activity is attached, which leaves the RecyclerView without a layout
        // manager or adapter; requireActivity below depends on this check.
        activity?.let {
            legendaryPerks = PerksManager.getInstance().filteredLegendaryPerks
            recyclerView = view.findViewById(R.id.rv_perks)
            layoutManager = LinearLayoutManager(activity)
            recyclerView?.layoutManager = layoutManager
            adapter = LegendaryPerksAdapter(requireActivity(), legendaryPerks)
            recyclerView?.adapter = adapter
        }
    }

    companion object {
        /**
         * Takes no arguments because the data comes from PerksManager, not from the fragment's
         * Bundle.
         */
        fun newInstance(): LegendaryPerksFragment {
            return LegendaryPerksFragment()
        }
    }
}
