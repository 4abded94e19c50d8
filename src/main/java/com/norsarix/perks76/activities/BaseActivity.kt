/*
 * A shared base for the app's screens. It picks an ad provider by device region, sets up the
 * toolbar and navigation drawer, and routes drawer and bottom-bar selections to the other
 * activities. Subclasses call `setContentView` and then `initToolbar(Boolean)`, since the views
 * are looked up by id. A single `onNavigationItemSelected` serves both the drawer and the bottom
 * navigation bar, because both listener interfaces declare that same method.
 */
package com.norsarix.perks76.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.norsarix.perks76.Constants.BETHESDA_FALLOUT_URL
import com.norsarix.perks76.R
import com.norsarix.perks76.managers.WikiManager
import com.norsarix.perks76.models.ads.AdmobAds
import com.norsarix.perks76.models.ads.Ads
import com.norsarix.perks76.models.ads.YandexAds
import com.norsarix.perks76.utils.Logger

import java.util.Locale

import kotlin.collections.listOf

open class BaseActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, 
		BottomNavigationView.OnNavigationItemSelectedListener {

	/**
	 * Both stay null until `initToolbar` runs. `onBackPressed` and the drawer close in navigation
	 * are written to tolerate that.
	 */
	protected var mToolbar: Toolbar? = null
	protected var mDrawer: DrawerLayout? = null
	protected lateinit var ads: Ads

	/**
	 * Lazy, so the view lookup happens on first access. A delegate must not be read before
	 * `setContentView`, or it caches null.
	 */
	fun <T : View> Activity.bind(res: Int): Lazy<T>{
		return lazy { findViewById<T>(res) }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Devices whose locale country is RU, KZ or BY get `YandexAds`; any other country, for
		// example "US", gets `AdmobAds`.
		ads = if(listOf("RU", "KZ","BY").contains(Locale.getDefault().country))
          	YandexAds(this) else AdmobAds(this)
	}

	/**
	 * The order matters. The toggle that takes `mToolbar` must be built after `initToolbar()` has
	 * set the toolbar. That toggle puts in its own navigation click handler, which opens the
	 * drawer and overrides the back handler. With a back button, the toggle is built without the
	 * toolbar first, so the toolbar keeps its back arrow and back action.
	 */
	fun initToolbar(withBackButton: Boolean) {
		if (withBackButton) {
			initNavigationDrawer(false)
			initToolbar()
		} else {
			initToolbar()
			initNavigationDrawer(true)
		}
	}

	fun initToolbar() {
		mToolbar = findViewById(R.id.toolbar)
		setSupportActionBar(mToolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		mToolbar?.setNavigationOnClickListener { onBackPressed() }
	}

	/**
	 * Requires layouts that contain `drawer_layout` and `nav_view`. `findViewById` here is not
	 * null-checked for the navigation view.
	 */
	private fun initNavigationDrawer(withToolbar: Boolean) {
		mDrawer = findViewById(R.id.drawer_layout)
		// Passing the toolbar makes the toggle manage the toolbar's navigation icon. Without the
		// toolbar, it only tracks the drawer state.
		val toggle: ActionBarDrawerToggle = if (withToolbar) ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) else ActionBarDrawerToggle(this, mDrawer, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close)
		mDrawer?.addDrawerListener(toggle)
		// Syncs the indicator with the drawer's current open or closed state.
		toggle.syncState()
		val navigationView = findViewById<NavigationView>(R.id.nav_view)
		navigationView.setNavigationItemSelectedListener(this)
	}

	override fun onBackPressed() {
		// An open drawer is closed first, so a back press does not leave the screen while the
		// drawer is showing.
		if(mDrawer!=null && mDrawer!!.isDrawerOpen(GravityCompat.START)) {
			mDrawer?.closeDrawer(GravityCompat.START)
		} else {
			super.onBackPressed()
		}
    }

	override fun onNavigationItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.nav_builds -> {
				// Each branch starts its target only when the current screen is not already of
				// that class. Navigation to other screens stacks a new activity.
				if (this !is BuildsActivity) {
					val intent = Intent(this, BuildsActivity::class.java)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_BUILDS")
				}
			}
			R.id.nav_codes -> {
				if (this !is CodesActivity) {
					val intent = Intent(this, CodesActivity::class.java)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_CODES")
				}
			}
			R.id.nav_legendary_perks -> {
				if (this !is PerksActivity) {
					val intent = Intent(this, PerksActivity::class.java)
					// All three perk items open `PerksActivity`, with `specialId` 7, 8 or 0. From
					// a `PerksActivity`, none of the three starts anything.
					intent.putExtra("specialId", 7)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_LEGENDARY_PERKS")
				}
			}
			R.id.nav_home -> {
				if (this !is MainActivity) {
					val intent = Intent(this, MainActivity::class.java)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_HOME")
				}
			}
			R.id.nav_map -> {
				if (this !is MapActivity) {
					val intent = Intent(this, MapActivity::class.java)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_MAP")
				}
			}
			R.id.nav_mutations -> {
				if (this !is PerksActivity) {
					val intent = Intent(this, PerksActivity::class.java)
					intent.putExtra("specialId", 8)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_MUTATIONS")
				}
			}
			R.id.nav_news -> {
				if (this !is NewsActivity) {
					val intent = Intent(this, NewsActivity::class.java)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_NEWS")
				}
			}
			R.id.nav_perks -> {
				if (this !is PerksActivity) {
					val intent = Intent(this, PerksActivity::class.java)
					intent.putExtra("specialId", 0)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_PERKS")
				}
			}
			R.id.nav_updates -> {
				// Updates and wiki share `WebViewActivity` and differ only in their extras. From
				// any `WebViewActivity`, neither item starts anything.
				if (this !is WebViewActivity) {
					val intent = Intent(this, WebViewActivity::class.java)
					intent.putExtra("title", getString(R.string.action_updates))
					intent.putExtra("url", BETHESDA_FALLOUT_URL)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_UPDATES")
				}
			}
			R.id.nav_videos -> {
				if (this !is VideosActivity) {
					val intent = Intent(this, VideosActivity::class.java)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_VIDEOS")
				}
			}
			R.id.nav_wiki -> {
				if (this !is WebViewActivity) {
					val intent = Intent(this, WebViewActivity::class.java)
					intent.putExtra("title", getString(R.string.action_wiki))
					intent.putExtra("url", WikiManager.getInstance().wikiUrl)
					startActivity(intent)
					Logger.logEvent("BASE_CLICK_WIKI")
				}
			}
		}
		// Runs for every item, including those that started nothing.
		mDrawer?.closeDrawer(GravityCompat.START)
		ads.showInterstitialWithCounter(7)
		// Returning true marks the item as handled and selected.
		return true
    }

}
