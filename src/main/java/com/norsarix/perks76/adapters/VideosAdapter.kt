/*
 * Lists videos in a RecyclerView. Each row shows the video name, the author in the description
 * field, and a thumbnail that Glide loads from the URL VideoManager builds for the video id. Taps
 * are not handled here but are passed to a single listener set through setOnClickListener, with
 * the row position stored in the clicked view's tag.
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
import com.norsarix.perks76.managers.VideoManager
import com.norsarix.perks76.models.Video

class VideosAdapter(private val context: Context, private val videos: List<Video>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnClickListener is called, and taps made before then do nothing.
     */
    private var clickListener: View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(var mView: View): RecyclerView.ViewHolder(mView) {
        var imgIcon: ImageView = mView.findViewById(R.id.img_icon)
        var txtName: TextView = mView.findViewById(R.id.txt_name)
        var txtDescription: TextView = mView.findViewById(R.id.txt_description)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        val video = videos[position]
        itemViewHolder.txtName.text = video.name
        itemViewHolder.txtDescription.text = video.author

        val url = VideoManager.instance.getVideoImageUrl(video.id)

        // The back drawable is shown until the thumbnail has loaded.
        Glide.with(context)
            .load(url)
            .fitCenter()
            .placeholder(R.drawable.back)
            .into(itemViewHolder.imgIcon)

        holder.mView.setOnClickListener {
            if(clickListener != null) {
                // The tag holds the position captured at bind time, so the listener reads it from
                // the view to know which video was tapped.
                it.tag = position
                clickListener!!.onClick(it)
            }
        }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }
}
