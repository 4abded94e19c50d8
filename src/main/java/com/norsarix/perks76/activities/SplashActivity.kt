/*
 * Loads data into each shared manager (perks, local news, maps, builds, local videos and local
 * codes) and starts an async codes load with no listener. After 100 ms it opens MainActivity and
 * finishes, so Back does not return to the splash.
 */
package com.norsarix.perks76.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.norsarix.perks76.managers.BuildsManager
import com.norsarix.perks76.managers.CodesManager
import com.norsarix.perks76.managers.MapsManager
import com.norsarix.perks76.managers.NewsManager
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.managers.VideoManager

class SplashActivity : AppCompatActivity() {
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		PerksManager.getInstance().loadData()
		NewsManager.getInstance().loadNewsListLocal()
		MapsManager.getInstance().loadMaps()
		BuildsManager.getInstance().loadBuilds()
		VideoManager.getInstance().loadVideosLocal()
		CodesManager.getInstance().loadCodesLocal()
		CodesManager.getInstance().loadCodesAsync(null)
		
		Handler().postDelayed({
			startActivity(Intent(this, MainActivity::class.java))
			finish()
		}, 100)
	}
}
