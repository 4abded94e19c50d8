/*
 * Binds the saved builds into a list where each row shows a tinted icon with the first letters of
 * the name, the name and a short description. Tapping a row opens PerksActivity with the build
 * passed as JSON. The row's overflow menu offers share, which sends text built from the build's
 * full description, and delete. Delete asks for confirmation and then removes the build from
 * BuildsManager and from this adapter's list. That list is changed in place, so the caller's list
 * loses deleted builds too.
 */
package com.norsarix.perks76.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.R
import com.norsarix.perks76.activities.BaseActivity
import com.norsarix.perks76.activities.PerksActivity
import com.norsarix.perks76.dialogs.ConfirmDialogFragment
import com.norsarix.perks76.listeners.OnCompleteListener
import com.norsarix.perks76.managers.BuildsManager
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.Build
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.ShareUtils
import java.util.Locale

class BuildsAdapter(
    private val context: Context,
    private val builds: MutableList<Build>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_build, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder = holder as ItemViewHolder

        val build = builds[position]
        // The icon tint is picked from the row position, not from the build itself.
        itemViewHolder.imgIcon.setColorFilter(getRowColor(position))
        // Takes the first two characters, or the only one for a one-letter name, upper-cased in
        // the default locale; "Rifleman" gives "RI", "X" gives "X" and an empty name gives an
        // empty string.
        itemViewHolder.txtLetters.text = if (build.name.isNotEmpty()) (if (build.name.length != 1) build.name.substring(0, 2) else build.name.substring(0, 1)).toUpperCase(Locale.getDefault()) else ""
        itemViewHolder.txtName.text = build.name
        itemViewHolder.txtDescription.text = build.shortDescription
        itemViewHolder.imgMore.setOnClickListener { v ->
            val popupMenu = PopupMenu(v.context, v)
            popupMenu.inflate(R.menu.menu_build_context)
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_delete -> {
                        removeBuild(build, position)

                        Logger.logEvent("BUILDS_CLICK_DELETE")

                        return@setOnMenuItemClickListener true
                    }
                    R.id.action_share -> {
                        val appName = context.getString(R.string.app_name)
                        val subject = build.name + " - " + appName
                        // The share text is the name, the short description and the full
                        // description built from PerksManager's specials, perks, mutations and
                        // legendary perks, followed by the app name and ShareUtils.googlePlayLink
                        // on its own line.
                        val text = (build.name + "\n\n" + build.shortDescription + "\n\n"
                                + build.getDescription(PerksManager.getInstance().specials,
                            PerksManager.getInstance().perks,
                                PerksManager.getInstance().mutations,
                                PerksManager.getInstance().legendaryPerks)
                                + appName + "\n" + ShareUtils.googlePlayLink)
                        ShareUtils.share(context, subject, text)

                        Logger.logEvent("BUILDS_CLICK_SHARE")

                        return@setOnMenuItemClickListener true
                    }
                }

                // Items other than delete and share return false, so they are not marked as
                // handled.
                return@setOnMenuItemClickListener false
            }
            // Shows the popup with the menu icons visible
            val menuHelper = MenuPopupHelper(v.context, popupMenu.menu as MenuBuilder, v)
            menuHelper.setForceShowIcon(true)
            menuHelper.show()
        }
        itemViewHolder.view.setOnClickListener {
            val intent = Intent(context, PerksActivity::class.java)
            // The whole build is serialized with Gson under the "build" extra, so PerksActivity
            // rebuilds its own copy rather than sharing this object.
            intent.putExtra("build", Gson().toJson(build))
            context.startActivity(intent)

            Logger.logEvent("BUILDS_CLICK_BUILD")
        }
    }

    override fun getItemCount(): Int {
        return builds.size
    }

    /**
     * Cycles through the seven attribute colors by position modulo the list size, read through the
     * application context; row 8 gives 8 % 7 = 1, which is colorPerception.
     */
    private fun getRowColor(index: Int): Int {
        val colorArray = listOf(R.color.colorStrength, R.color.colorPerception, R.color.colorEndurance,
            R.color.colorCharisma, R.color.colorIntelligence, R.color.colorAgility, R.color.colorLuck)
        return MainApplication.getInstance().context.resources.getColor(colorArray[index % colorArray.size])
    }

    /**
     * Nothing is removed until the user confirms; a cancelled dialog leaves both BuildsManager and
     * the list untouched.
     */
    private fun removeBuild(build: Build, position: Int) {
        val confirmDialogFragment = ConfirmDialogFragment()
        confirmDialogFragment.setMessage(MainApplication.getInstance().context.getString(R.string.action_delete) + " ?")
        confirmDialogFragment.setOnCompleteListener(object : OnCompleteListener {
            override fun onComplete(success: Boolean) {
                if (success) {
                    // The stored builds are changed first, then the list shown here.
                    BuildsManager.getInstance().remove(build)
                    // Earlier removals can shift the build, so look up its current index
                    val index = builds.indexOf(build)
                    if (index >= 0) {
                        builds.removeAt(index)
                        notifyItemRemoved(index)
                    }
                }
            }
        })
        // The adapter's context must be a BaseActivity, because the dialog is shown through its
        // supportFragmentManager under the tag "delete_build".
        confirmDialogFragment.show((context as BaseActivity).supportFragmentManager, "delete_build")
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets their
     * contents.
     */
    class ItemViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var imgIcon: ImageView = view.findViewById(R.id.img_icon)
        var imgMore: ImageView = view.findViewById(R.id.img_more)
        var txtLetters: TextView = view.findViewById(R.id.txt_letters)
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtDescription: TextView = view.findViewById(R.id.txt_description)
    }

}
