/*
 * Shows a list of MenuButton entries as inflated grid cells, each with a name and an icon, and
 * hands taps to one click listener set from outside. Taps made while no listener is set do
 * nothing. The listener can tell rows apart only through the tag placed on the tapped view.
 */
package com.norsarix.perks76.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.perks76.R
import com.norsarix.perks76.models.MenuButton

class MenuAdapter(private val menuButtons: List<MenuButton>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu_grid, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        val itemViewHolder = holder as ItemViewHolder
        val menuButton = menuButtons[position]
        itemViewHolder.txtName.text = menuButton.name
        itemViewHolder.imgIcon.setImageResource(menuButton.iconResourceId)
        // The listener is read when the tap happens, not at bind time, so a listener set after
        // binding still gets taps; the position is the one captured at this bind.
        itemViewHolder.mView.setOnClickListener { v: View ->
            if (mClickListener != null) {
                // the listener reads the clicked position from the view's tag
                v.tag = position
                mClickListener?.onClick(v)
            }
        }
    }

    /**
     * One listener serves every row, and calling setOnClickListener again replaces it.
     */
    private var mClickListener: View.OnClickListener? = null
    fun setOnClickListener(listener: View.OnClickListener) {
        mClickListener = listener
    }

    override fun getItemCount(): Int {
        return menuButtons.size
    }

    class ItemViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var cardMenu: CardView = mView.findViewById(R.id.card_menu)
        var txtName: TextView = mView.findViewById(R.id.txt_name)
        var imgIcon: ImageView = mView.findViewById(R.id.img_icon)
    }
}
