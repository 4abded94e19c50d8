/*
 * Shows each code's name and code text, and reports row taps to a single listener set from
 * outside. The listener receives the tapped view, with the row's position stored in that view's
 * tag.
 */
package com.norsarix.perks76.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.perks76.R
import com.norsarix.perks76.models.Code

class CodesAdapter(
    private val mCodes: List<Code>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is read when a row is tapped, not at binding, so a listener set after rows are shown
     * still gets taps; while it is null, taps do nothing.
     */
    private var mClickListener: View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        mClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_code, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder

        val code = mCodes[position]
        itemViewHolder.mTxtName.text = code.name
        itemViewHolder.mTxtDate.text = code.code
        itemViewHolder.mView.setOnClickListener { view ->
            if (mClickListener != null) {
                // The tag holds the position from binding time as an Int, which the receiver reads
                // back from the view.
                view.tag = position
                mClickListener!!.onClick(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return mCodes.size
    }

    class ItemViewHolder (var mView: View) : RecyclerView.ViewHolder(mView) {
        var mTxtName: TextView = mView.findViewById(R.id.txt_name)
        var mTxtDate: TextView = mView.findViewById(R.id.txt_date)
    }

}
