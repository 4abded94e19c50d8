/*
 * Lists News entries with a name, a date and an icon that Glide loads with a placeholder, and
 * passes taps to one listener set from outside. Glide is bound to the Context given at
 * construction, not to the parent view's context. On a tap, the view is tagged with its row
 * position before the listener is called, and taps are ignored while no listener is set.
 */
package com.norsarix.perks76.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norsarix.perks76.R
import com.norsarix.perks76.models.News

class NewsAdapter(private val context: Context, private val mNews : List<News>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only returns ItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        val news = mNews[position]
        itemViewHolder.mTxtName.text = news.name
        itemViewHolder.mTxtDate.text = news.date
        // A blank icon skips loading and clears the view, so a recycled row drops the image it showed before.
        if (!news.icon.isBlank()) Glide.with(context).load(news.icon).fitCenter().placeholder(R.drawable.back).into(itemViewHolder.mImgIcon)
        else Glide.with(context).clear(itemViewHolder.mImgIcon)
        // The listener is looked up at tap time, so one set after binding still works.
        itemViewHolder.mView.setOnClickListener { v: View ->
            if (mClickListener != null) {
                // the listener reads the clicked position from the view's tag
                v.tag = position
                mClickListener!!.onClick(v)
            }
        }
    }

    /**
     * All rows share this listener, and a later setOnClickListener call replaces it.
     */
    private var mClickListener: View.OnClickListener? = null
    fun setOnClickListener(listener: View.OnClickListener) {
        mClickListener = listener
    }

    override fun getItemCount(): Int {
        return mNews.size
    }

    class ItemViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var mImgIcon: ImageView = mView.findViewById(R.id.img_icon)
        var mTxtName: TextView = mView.findViewById(R.id.txt_name)
        var mTxtDate: TextView = mView.findViewById(R.id.txt_date)
    }
}
