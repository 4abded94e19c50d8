/*
 * Renders one page of a news pager. onCreate reads the page number from the fragment arguments and
 * uses it to pick an item from NewsManager's news list. onCreateView then shows that item's name,
 * date and icon. Tapping the page serializes the item with Gson and opens OneNewsActivity. Create
 * the fragment through newInstance, because onCreate reads the page number with requireArguments.
 */
package com.norsarix.perks76.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norsarix.perks76.R
import com.norsarix.perks76.activities.OneNewsActivity
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.models.News

class NewsFragment : Fragment() {
    private var mPageNumber = 0
    private var mNews: News? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page number indexes NewsManager's list directly, so it must lie between 0 and the
        // list size minus one; for example, page 2 picks the third item.
        mPageNumber = requireArguments().getInt(ARGUMENT_PAGE_NUMBER)
        mNews = NewsManager.getInstance().news[mPageNumber]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // With a null parent, the layout_ attributes on the layout's root element are not applied.
        val rootView = inflater.inflate(R.layout.item_news_pager, null)

        rootView.setOnClickListener {
            val intent = Intent(activity, OneNewsActivity::class.java)
            // The item travels to OneNewsActivity as a JSON string under the "news" key.
            intent.putExtra("news", Gson().toJson(mNews))
            startActivity(intent)
        }

        // Show the news name, date and image.
        val txtName = rootView.findViewById<TextView>(R.id.txt_name)
        val txtDate = rootView.findViewById<TextView>(R.id.txt_date)
        txtName.text = mNews!!.name
        txtDate.text = mNews!!.date
        val imgIcon = rootView.findViewById<ImageView>(R.id.img_icon)
        // Glide ties the load to this fragment's lifecycle and shows the back drawable until the
        // icon has loaded.
        Glide.with(this)
            .load(mNews!!.icon)
            .fitCenter()
            .placeholder(R.drawable.back)
            .into(imgIcon)

        return rootView
    }

    companion object {
        /**
         * The argument key for the page number this fragment represents.
         */
        val ARGUMENT_PAGE_NUMBER = "arg_page_number"

        /**
         * Factory method for this fragment class. Constructs a new fragment for the given page number.
         */
        fun newInstance(page: Int): NewsFragment {
            val fragment = NewsFragment()
            val args = Bundle()
            args.putInt(ARGUMENT_PAGE_NUMBER, page)
            fragment.arguments = args
            return fragment
        }
    }
}
