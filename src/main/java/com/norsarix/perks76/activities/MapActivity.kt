/*
 * Shows the active world map in a zoomable SubsamplingScaleImageView, or the bundled default asset
 * when no map is active or its file is missing. currentMap records which map is shown, so onResume
 * reloads only when MapsManager reports a different active map. For example, this happens after
 * the user picks another map in MapsActivity, which opens from the toolbar menu.
 */
package com.norsarix.perks76.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.norsarix.perks76.Constants
import com.norsarix.perks76.R
import com.norsarix.perks76.managers.MapsManager
import com.norsarix.perks76.models.WorldMap
import com.norsarix.perks76.utils.FileUtils
import com.norsarix.perks76.utils.Logger

class MapActivity : BaseActivity() {

    /**
     * Set when the activity is constructed and set again by every initMap; it is compared with !=,
     * so the check depends on WorldMap's equals.
     */
    private var currentMap: WorldMap? = MapsManager.getInstance().loadActiveMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        initToolbar(true)

        initMap()

        ads.initBanner()
    }

    fun initMap() {
        val img: SubsamplingScaleImageView = findViewById(R.id.img_map)
        val activeMap = MapsManager.getInstance().loadActiveMap()
        currentMap = activeMap
        if (activeMap != null) {
            // Two cases fall back to the default asset: no active map, or an active map whose file
            // is missing.
            if (FileUtils.isFileExists(activeMap.path)) {
                img.setImage(ImageSource.uri(activeMap.path))
            } else {
                img.setImage(ImageSource.asset(Constants.MAP_FILE_DEFAULT))
            }
        } else {
            img.setImage(ImageSource.asset(Constants.MAP_FILE_DEFAULT))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_map, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_map -> {
                val intent = Intent(this, MapsActivity::class.java)
                startActivity(intent)
                Logger.logEvent("MAP_CLICK_MAPS")
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // If map A is shown and the active map is now B, the map is reloaded; if both are null or
        // equal, nothing happens.
        if (currentMap != MapsManager.getInstance().loadActiveMap())
            initMap()
    }
}
