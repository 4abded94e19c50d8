/*
 * Lists WorldMap entries as item_map rows, each with a Glide-loaded preview, an active icon, a
 * saved icon and a progress spinner. The preview comes from map.url when set, otherwise from the
 * default map file under the assets path, and the spinner stays until Glide reports success or
 * failure. Tapping an inactive map selects it at once when its file exists at map.path or it has
 * no url; otherwise MapsManager downloads it first, and selection follows only a successful
 * download. Selecting makes the map active in MapsManager, refreshes the row's icons and opens
 * MapActivity. View changes go through runOnUiThread, so they run on the main thread whichever
 * thread calls them.
 */
package com.norsarix.perks76.adapters

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norsarix.perks76.Constants
import com.norsarix.perks76.R
import com.norsarix.perks76.activities.MapActivity
import com.norsarix.perks76.listeners.OnCompleteListener
import com.norsarix.perks76.managers.MapsManager
import com.norsarix.perks76.models.WorldMap
import com.norsarix.perks76.utils.AssetsUtils
import com.norsarix.perks76.utils.FileUtils
import com.norsarix.perks76.utils.Logger

//----------------------------------------------------------------------------------------------------------------------
class MapsAdapter(private val mActivity: Activity, private val mMaps: List<WorldMap>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private var mClickListener: View.OnClickListener? = null

    //----------------------------------------------------------------------------------------------------------------------
    fun setOnClickListener(listener: View.OnClickListener)
    {
        mClickListener = listener
    }

    //----------------------------------------------------------------------------------------------------------------------
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_map, parent, false)

        return ItemViewHolder(view)
    }

    //----------------------------------------------------------------------------------------------------------------------
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // onCreateViewHolder only builds ItemViewHolder, so this cast holds for every row.
        val vh = holder as ItemViewHolder
        val map = mMaps[position]

        // set icons
        setIcons(map, vh)

        // load image
        var imagePath = AssetsUtils.assetsPath + "/" + Constants.MAP_FILE_DEFAULT
        // A non-empty url replaces the default asset path, so remote maps preview from their
        // download source.
        if (map.url.isNotEmpty())
            imagePath = map.url

        if (!imagePath.isBlank())
        {
            // loading
            setLoading(true, vh)

            // Glide.with(mActivity) ties the request to the activity's lifecycle.
            Glide.with(mActivity)
                .load(imagePath)
                .fitCenter()
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {

                        // error occured
                        if (e != null)
                        {
                            Logger.e(e)
                        }
                        setLoading(false, vh)

                        // Returning false lets Glide carry on with its own failure handling on the
                        // target after the spinner is hidden.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {

                        // image was loaded
                        Logger.d("Success image $imagePath")
                        setLoading(false, vh)

                        // Returning false here lets Glide set the loaded drawable into mImgMap
                        // itself.
                        return false
                    }
                })
                .into(vh.mImgMap)
        }

        // click listener
        vh.mView.setOnClickListener{
            // Taps on a map that is already active do nothing.
            if (!map.active)
            {
                setLoading(true, vh)

                // check is file exists already
                if (FileUtils.isFileExists(map.path) || map.url.isEmpty())
                {
                    setLoading(false, vh)
                    selectMap(map, vh)
                }
                else
                {
                    // map does not exists
                    MapsManager.instance.downloadMap(map, object : OnCompleteListener {
                        override fun onComplete(success: Boolean) {

                            // The spinner is hidden on both outcomes; a failed download leaves the
                            // map unselected, with no further action here.
                            setLoading(false, vh)

                            // select map
                            if (success)
                                selectMap(map, vh)
                        }
                    })
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------------------
    fun selectMap(map: WorldMap, vh: ItemViewHolder) {
        mActivity.runOnUiThread {
            // setIcons runs after setActiveMap, so the row's icons reflect the map's state after
            // the change; its own runOnUiThread runs straight away because this block is already
            // on the main thread.
            MapsManager.instance.setActiveMap(map)
            setIcons(map, vh)

            val intent = Intent(mActivity, MapActivity::class.java)
            mActivity.startActivity(intent)
        }
    }

    //----------------------------------------------------------------------------------------------------------------------
    fun setLoading(loading: Boolean, vh: ItemViewHolder) {
        mActivity.runOnUiThread {

            if (loading)
            {
                vh.mProgressLoading.visibility = View.VISIBLE
            }
            else
            {
                // GONE also frees the spinner's space, unlike INVISIBLE.
                vh.mProgressLoading.visibility = View.GONE
            }
        }
    }

    //----------------------------------------------------------------------------------------------------------------------
    fun setIcons(map: WorldMap, vh: ItemViewHolder)
    {
        // show / hide icons
        mActivity.runOnUiThread {

            // map.active is read when the runnable runs, not when setIcons is called.
            if (map.active)
                vh.mImgActive.visibility = View.VISIBLE
            else
                vh.mImgActive.visibility = View.GONE

            if (FileUtils.isFileExists(map.path) || map.url.isEmpty())
                vh.mImgSave.visibility = View.VISIBLE
            else
                vh.mImgSave.visibility = View.GONE
        }
    }

    //----------------------------------------------------------------------------------------------------------------------
    override fun getItemCount(): Int
    {
        return mMaps.size
    }

    //----------------------------------------------------------------------------------------------------------------------
    class ItemViewHolder(var mView: View) : RecyclerView.ViewHolder(mView)
    {
        /**
         * Each view is looked up once per held view and reused across binds.
         */
        var mImgMap: ImageView = mView.findViewById(R.id.img_map)
        var mImgActive: ImageView = mView.findViewById(R.id.img_active)
        var mImgSave: ImageView = mView.findViewById(R.id.img_save)

        var mProgressLoading: ProgressBar = mView.findViewById(R.id.progress_loading)

    }
    //----------------------------------------------------------------------------------------------------------------------
}
