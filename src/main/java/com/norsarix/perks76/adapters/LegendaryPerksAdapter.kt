/*
 * Binds a list of LegendaryPerk objects to item_perk rows in a RecyclerView. Each bind fills in
 * the name and a newline-joined rank text, then picks a text size from that text's length. It also
 * rebuilds a row of star icons, one per rank, and shades the first perk.select stars. A tap calls
 * perk.addSelect, reshades the same stars from the perk's new select value and publishes a
 * MessagePerkSelect on RxBus. initRanks must run before initSelect, since initSelect walks the
 * children that initRanks creates.
 */
package com.norsarix.perks76.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsarix.perks76.R
import com.norsarix.perks76.models.LegendaryPerk
import com.norsarix.perks76.models.MessagePerkSelect
import com.norsarix.perks76.models.RxBus

class LegendaryPerksAdapter(
    private val mContext: Context,
    private val mPerks: List<LegendaryPerk>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_perk, parent, false)
        return ItemViewHolder(view)
    }

    fun initRanks(layout: LinearLayout, perk: LegendaryPerk) {
        // Held views are reused across positions, so old stars are cleared first; without this,
        // each rebind would append to the previous perk's stars.
        layout.removeAllViews()

        for ((i, _) in perk.ranks.withIndex()) {
            val size = mContext.resources.getDimensionPixelSize(R.dimen.height_item_icon)
            val starId = mContext.resources.getIdentifier("ic_star_white_24dp", "drawable", mContext.packageName)
            val starBorderId = mContext.resources.getIdentifier("ic_star_border_white_24dp", "drawable", mContext.packageName)
            // Only index 0 gets the filled star, so a perk with three ranks shows one filled and
            // two outlined stars.
            val resId = if (i < 1) starId else starBorderId

            val imageView = ImageView(mContext)
            imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            imageView.layoutParams.width = size
            imageView.layoutParams.height = size
            imageView.setImageResource(resId)

            layout.addView(imageView)
        }
    }

    fun initColors(perk: LegendaryPerk, layoutTitle: LinearLayout, layoutRanks: LinearLayout) {
        layoutTitle.setBackgroundResource(R.color.colorPrimaryDark)
        layoutRanks.setBackgroundResource(R.color.colorPrimaryDark)
    }

    fun initSelect(layout: LinearLayout, perk: LegendaryPerk) {
        // Children below index perk.select get the selected color and the rest turn transparent,
        // so a select of 2 over three stars shades indices 0 and 1; a zero or negative select
        // clears them all.
        for (i in 0 until layout.childCount) {
            val view = layout.getChildAt(i)
            if (perk.select > 0 && i < perk.select) {
                view?.setBackgroundResource(R.color.colorPerkSelected)
            } else {
                view?.setBackgroundResource(R.color.colorTransparent)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val perk = mPerks[position]
        // The cast holds because onCreateViewHolder only ever builds ItemViewHolder.
        val itemViewHolder = holder as ItemViewHolder

        var ranks = ""
        for (s in perk.ranks) {
            // Every rank gets a trailing newline, so two ranks of 149 characters each give a
            // length of 300, which already falls into the middle size band below.
            ranks += "$s\n"
        }

        itemViewHolder.mTxtName.text = perk.name.uppercase()
        itemViewHolder.mTxtDescription.text = ranks

        // INVISIBLE rather than GONE keeps the level view's space in the layout.
        itemViewHolder.mTxtLevel.visibility = View.INVISIBLE

        initRanks(itemViewHolder.mLayoutRanks, perk)
        initColors(perk, itemViewHolder.mLayoutTitle, itemViewHolder.mLayoutRanks)
        initSelect(itemViewHolder.mLayoutRanks, perk)

        // Under 300 characters uses the description size, 300 to 399 uses the comment size, and
        // 400 and up uses the small comment size; getDimension returns pixels, hence
        // COMPLEX_UNIT_PX.
        if (ranks.length < 300) {
            itemViewHolder.mTxtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.text_size_item_description))
        } else if (ranks.length < 400) {
            itemViewHolder.mTxtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.text_size_item_comment))
        } else {
            itemViewHolder.mTxtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.text_size_item_small_comment))
        }

        // Click listener
        itemViewHolder.mView.setOnClickListener {
            // Each bind replaces the row's listener, so the lambda always acts on the perk
            // currently shown in this holder.
            perk.addSelect()
            initSelect(itemViewHolder.mLayoutRanks, perk)
            RxBus.publish(MessagePerkSelect())
        }
    }

    override fun getItemCount(): Int {
        return mPerks.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports TYPE_ITEM, and onCreateViewHolder ignores the type anyway.
        return TYPE_ITEM
    }

    class ItemViewHolder(var mView: View) : RecyclerView.ViewHolder(mView)
    {
        var mTxtName: TextView = mView.findViewById(R.id.txt_name)
        var mTxtDescription: TextView = mView.findViewById(R.id.txt_description)
        var mTxtLevel: TextView = mView.findViewById(R.id.txt_level)

        var mLayoutTitle: LinearLayout = mView.findViewById(R.id.layout_title)
        var mLayoutRanks: LinearLayout = mView.findViewById(R.id.layout_ranks)

    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
