/*
 * Supplies the pager's pages: one SpecialFragment per special, indexed by position, followed by a
 * legendary perks page and then a mutations page.
 */
package com.norsarix.perks76.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.norsarix.perks76.fragments.LegendaryPerksFragment
import com.norsarix.perks76.fragments.MutationsFragment
import com.norsarix.perks76.fragments.SpecialFragment
import com.norsarix.perks76.models.Special

class SpecialsAdapter(private val mSpecials: List<Special>, fm: FragmentManager): FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // With 7 specials, positions 0 to 6 are SpecialFragments, 7 is the legendary page and 8 is
        // the mutations page, which matches getCount's + 2.
        if(position == mSpecials.size) return LegendaryPerksFragment.newInstance()
        if(position > mSpecials.size) return MutationsFragment.newInstance()
        return SpecialFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return mSpecials.size + 2
    }

    // Makes the pager recreate every page when the data set changes
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
