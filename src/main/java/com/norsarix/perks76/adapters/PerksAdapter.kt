/*
 * Fills a RecyclerView with perk cards and treats the first entry of the perk list as a header row
 * that shows only its name. Every other row shows the perk's name, level and ranks text, a strip
 * of star icons, and a background color chosen by the perk's special id. Binding runs initRanks
 * before initSelect, because initSelect shades the icons that initRanks has just added. A tap on a
 * card advances the perk's selection, reshades the stars and publishes a MessagePerkSelect on
 * RxBus.
 */
package com.norsarix.perks76.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norsarix.perks76.R
import com.norsarix.perks76.models.MessagePerkSelect
import com.norsarix.perks76.models.Perk
import com.norsarix.perks76.models.RxBus

/**
 * mContext supplies the resources and is used to create the star ImageViews.
 */
class PerksAdapter(private val mContext: Context, private val mPerks: List<Perk>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType, so only position 0 gets the header layout.
        return if (viewType == TYPE_HEADER) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_perk_header, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_perk, parent, false)
            ItemViewHolder(view)
        }
    }

    class ItemViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var mTxtName: TextView = mView.findViewById(R.id.txt_name)
        var mTxtDescription: TextView = mView.findViewById(R.id.txt_description)
        var mTxtLevel: TextView = mView.findViewById(R.id.txt_level)
        var mLayoutTitle: LinearLayout = mView.findViewById(R.id.layout_title)
        var mLayoutRanks: LinearLayout = mView.findViewById(R.id.layout_ranks)
    }

    class HeaderViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var mTxtDescription: TextView = mView.findViewById(R.id.txt_description)
    }


    /**
     * Rebuilds the star strip from scratch; removeAllViews is needed because a recycled holder
     * still carries the icons of the perk it showed before. The icon count is ranks.size + cost -
     * 1, and the first cost icons are filled stars: 3 ranks with cost 2 give 4 icons, two filled
     * and two outlined.
     */
    fun initRanks(layout: LinearLayout, perk: Perk) {
        layout.removeAllViews()
        val size = perk.ranks.size + perk.cost - 1
        for(i in 0 until size) {
            val height = mContext.resources.getDimensionPixelSize(R.dimen.height_item_icon)
            // Drawables are looked up by name at run time, and getIdentifier returns 0 when no
            // resource has that name.
            val drawableId = if(i < perk.cost) mContext.resources.getIdentifier("ic_star_white_24dp", "drawable", mContext.packageName)
            else mContext.resources.getIdentifier("ic_star_border_white_24dp", "drawable", mContext.packageName)
            val image = ImageView(mContext).apply {
                layoutParams = LinearLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
                )
            }
            // The WRAP_CONTENT params are replaced by a square that is height_item_icon pixels on
            // each side.
            image.layoutParams.width = height
            image.layoutParams.height = height
            image.setImageResource(drawableId)
            layout.addView(image)
        }
    }

    /**
     * Gives the title and ranks strips the same color for special ids 0 through 6. The !! throws
     * when perk.special is null, and any other id leaves both backgrounds as they were.
     */
    fun initColors(perk: Perk, layoutTitle: LinearLayout, layoutRanks: LinearLayout) {
        when (perk.special!!.id) {
            0 -> {
                layoutTitle.setBackgroundResource(R.color.colorStrength)
                layoutRanks.setBackgroundResource(R.color.colorStrength)
            }
            1 -> {
                layoutTitle.setBackgroundResource(R.color.colorPerception)
                layoutRanks.setBackgroundResource(R.color.colorPerception)
            }
            2 -> {
                layoutTitle.setBackgroundResource(R.color.colorEndurance)
                layoutRanks.setBackgroundResource(R.color.colorEndurance)
            }
            3 -> {
                layoutTitle.setBackgroundResource(R.color.colorCharisma)
                layoutRanks.setBackgroundResource(R.color.colorCharisma)
            }
            4 -> {
                layoutTitle.setBackgroundResource(R.color.colorIntelligence)
                layoutRanks.setBackgroundResource(R.color.colorIntelligence)
            }
            5 -> {
                layoutTitle.setBackgroundResource(R.color.colorAgility)
                layoutRanks.setBackgroundResource(R.color.colorAgility)
            }
            6 -> {
                layoutTitle.setBackgroundResource(R.color.colorLuck)
                layoutRanks.setBackgroundResource(R.color.colorLuck)
            }
        }
    }

    fun initSelect(layout: LinearLayout, perk: Perk){
        for(i in 0 until layout.childCount) {
            val view = layout.getChildAt(i)
            // Shades the first select + cost - 1 icons, but only once select is above zero: cost 2
            // with select 1 shades icons 0 and 1, and select 0 shades none. Every other icon is
            // set transparent, so a recycled row loses stale highlights.
            if(perk.select > 0 && i < perk.select + perk.cost - 1) {
                view?.setBackgroundResource(R.color.colorPerkSelected)
            } else {
                view?.setBackgroundResource(R.color.colorTransparent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 0 also reads mPerks[0], so the header takes up the first list entry.
        val perk = mPerks[position]

        if (holder is HeaderViewHolder) {
            holder.mTxtDescription.text = perk.name
        }
        else {
            val itemViewHolder = holder as ItemViewHolder

            var description = ""
            val level = perk.level.toString()

            // Each rank becomes one line, and a newline also follows the last rank.
            for (rank in perk.ranks) {
                description += rank + "\n"
            }

            itemViewHolder.mTxtName.text = perk.name.toUpperCase()
            itemViewHolder.mTxtDescription.text = description
            itemViewHolder.mTxtLevel.text = level

            initRanks(itemViewHolder.mLayoutRanks, perk)
            initColors(perk, itemViewHolder.mLayoutTitle, itemViewHolder.mLayoutRanks)
            initSelect(itemViewHolder.mLayoutRanks, perk)

            // Longer text gets a smaller size: under 300 characters uses the description size, 300
            // to 399 the comment size, and 400 or more the small comment size.
            if (description.length < 300) {
                itemViewHolder.mTxtDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimension(R.dimen.text_size_item_description)
                )
            } else if (description.length < 400) {
                itemViewHolder.mTxtDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimension(R.dimen.text_size_item_comment)
                )
            } else {
                itemViewHolder.mTxtDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimension(R.dimen.text_size_item_small_comment)
                )
            }

            // The listener captures this perk, so a tap updates the bound perk and reshades the
            // existing icons without rebinding the row.
            itemViewHolder.mView.setOnClickListener {
                perk.addSelect()
                initSelect(itemViewHolder.mLayoutRanks, perk)
                RxBus.publish(MessagePerkSelect())
            }


        }
    }

    override fun getItemCount(): Int {
        return mPerks.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }


}
