/*
 * Lists Mutation entries with a name and a description built from their positive and negative
 * text, and lets a tap toggle each entry's selected flag. The flag is stored on the Mutation
 * object itself, so the selection survives rebinding and is seen by anything holding the same
 * objects. After each toggle, an empty MessagePerkSelect is published on RxBus so other parts can
 * react.
 */
package com.norsarix.perks76.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsarix.perks76.R
import com.norsarix.perks76.models.MessagePerkSelect
import com.norsarix.perks76.models.Mutation
import com.norsarix.perks76.models.RxBus

class MutationsAdapter(private val mMutations : List<Mutation>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mutation, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        val mutation = mMutations[position]
        // The two line breaks leave a blank line between the positive and negative text.
        val description = mutation.positive + " \n\n" + mutation.negative
        itemViewHolder.mTxtName.text = mutation.name
        itemViewHolder.mTxtDescription.text = description
        // This runs on every bind so a recycled row does not keep the highlight of the mutation it
        // showed before.
        initSelect(itemViewHolder.imgIcon, mutation)
        itemViewHolder.mView.setOnClickListener {
            // The model is flipped first and the icon is repainted from it, so the flag and the
            // colour stay in step; false becomes true, and the icon gets colorPerkSelected.
            mutation.selected = !mutation.selected
            initSelect(itemViewHolder.imgIcon, mutation)
            RxBus.publish(MessagePerkSelect())
        }
    }

    override fun getItemCount(): Int {
        return mMutations.size
    }

    fun initSelect(view: View, mutation: Mutation) {
        val groupColor = if (mutation.selected) R.color.colorPerkSelected else R.color.colorTransparent
        view.setBackgroundResource(groupColor)
    }

    class ItemViewHolder(var mView: View) : RecyclerView.ViewHolder(mView) {
        var mTxtName: TextView = mView.findViewById(R.id.txt_name)
        var mTxtDescription: TextView = mView.findViewById(R.id.txt_description)
        var imgIcon: ImageView = mView.findViewById(R.id.img_icon)
    }
}
