/*
 * Pages through mCount NewsFragment pages, each created from its page index.
 */
package com.norsarix.perks76.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norsarix.perks76.fragments.NewsFragment

class NewsPagerAdapter(private val mCount: Int, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return NewsFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return mCount
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so the
     * pages are rebuilt instead of reused.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
