/*
 * Shows the mutations from the shared PerksManager in a vertical RecyclerView. onCreateView
 * inflates the layout and passes it to initAdapter, which fetches filteredMutations and attaches a
 * LinearLayoutManager and a MutationsAdapter to rv_mutations before the view is returned.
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
import com.norsarix.perks76.adapters.MutationsAdapter
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.Mutation

class MutationsFragment : Fragment() {
    /**
     * Starts empty and is replaced by the manager's list in initAdapter.
     */
    private var mMutations: MutableList<Mutation> = mutableListOf()

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: MutationsAdapter? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_mutations, container, false)
        initAdapter(v)
        return v
    }

    /**
     * Runs on every view creation with no check for an attached activity, so a rebuilt view
     * fetches the manager's filtered mutations again.
     */
    fun initAdapter(view: View) {
        mMutations = PerksManager.getInstance().filteredMutations
        mRecyclerView = view.findViewById(R.id.rv_mutations)
        mLayoutManager = LinearLayoutManager(activity)
        mRecyclerView?.layoutManager = mLayoutManager
        mAdapter = MutationsAdapter(mMutations)
        mRecyclerView?.adapter = mAdapter
    }

    companion object {
        fun newInstance(): MutationsFragment {
            return MutationsFragment()
        }
    }
}
