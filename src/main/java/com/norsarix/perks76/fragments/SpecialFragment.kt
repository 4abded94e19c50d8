/*
 * Shows one Special's perks in a vertical list, headed by a row that carries the Special's
 * description. onCreateView calls initSpecial, initPerksList and initAdapter in that order. The
 * first looks up the Special by the "position" argument, the second sets up the RecyclerView, and
 * the third builds the list and adapter, which needs both earlier results.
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
import com.norsarix.perks76.adapters.PerksAdapter
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.Perk
import com.norsarix.perks76.models.Special

class SpecialFragment : Fragment() {
    private var mSpecial: Special? = null
    private var mPerks: MutableList<Perk> = mutableListOf()

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: PerksAdapter? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_special, container, false)
        initSpecial()
        initPerksList(v)
        initAdapter()
        return v
    }

    fun initSpecial() {
        activity?.let {
            arguments?.let {
                // Defaults to 0 when the Bundle lacks the key, so such a fragment shows the first
                // Special.
                val position = requireArguments().getInt("position", 0)
                mSpecial = PerksManager.getInstance().getSpecial(position)
            }
        }
    }

    fun initPerksList(view: View) {
        activity?.let {
            mRecyclerView = view.findViewById(R.id.rv_perks)
            mLayoutManager = LinearLayoutManager(it)
            mRecyclerView!!.layoutManager = mLayoutManager
        }
    }

    fun initAdapter() {
        activity?.let {
            // The header is a Perk with only its name set, and that name holds the Special's
            // description.
            val header = Perk()
            header.name = mSpecial!!.description
            mPerks = PerksManager.getInstance().getPerks(mSpecial)
            // Inserting at index 0 changes the list returned by getPerks and puts the header
            // first; for example, three perks become four rows.
            mPerks.add(0, header)
            mAdapter = PerksAdapter(it, mPerks)
            mRecyclerView!!.adapter = mAdapter
        }
    }

    companion object {
        /**
         * Stores the position under the "position" key that initSpecial reads.
         */
        fun newInstance(position: Int): SpecialFragment {
            val fragment = SpecialFragment()
            val args = Bundle()
            args.putInt("position", position)
            fragment.arguments = args
            return fragment
        }
    }
}
