/*
 * Edits a perk build across tabs: one per special, then a legendary-perks tab and a mutations tab,
 * with the selection held in the shared PerksManager. onCreate resets that selection, optionally
 * loads a build from the "build" JSON extra, builds the tabs and subscribes to perk-selection
 * messages on RxBus. Each message rebuilds the Build snapshot and refreshes the tab counts.
 * needSave tracks unsaved changes, so Back offers a save dialog. Saving stores the build through
 * BuildsManager and keeps the returned id for later saves, and the subscription is disposed in
 * onDestroy.
 */
package com.norsarix.perks76.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.norsarix.perks76.R
import com.norsarix.perks76.adapters.SpecialsAdapter
import com.norsarix.perks76.dialogs.ConfirmDialogFragment
import com.norsarix.perks76.dialogs.TextDialogFragment
import com.norsarix.perks76.listeners.OnCompleteListener
import com.norsarix.perks76.managers.BuildsManager
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.Build
import com.norsarix.perks76.models.MessagePerkSelect
import com.norsarix.perks76.models.RxBus
import com.norsarix.perks76.models.Special
import com.norsarix.perks76.utils.Logger
import io.reactivex.disposables.Disposable

class PerksActivity : BaseActivity() {
	/**
	 * Read once when the activity is constructed; initTabs and initBuild both place tabs according
	 * to this list's size.
	 */
	private var specials: List<Special> = PerksManager.getInstance().specials
	private var tabsAdapter: SpecialsAdapter? = null
	private var tabsPager: ViewPager? = null
	private var tabLayout: TabLayout? = null
	private var build: Build? = null
	/**
	 * Null until the first updateBuildData, then false; every later updateBuildData sets it to
	 * true until a save sets it back to false.
	 */
	private var needSave: Boolean? = null
	
	/**
	 * Assigned in addSelectListener during onCreate; removeSelectListener relies on that having
	 * run.
	 */
	private lateinit var perkSelectDisposable: Disposable
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_perks)
		initToolbar(true)
		initData()
		initViews()
		initTabs()
		initBuild()
		updateBuildData()
		addSelectListener()
		ads.initBanner()
	}
	
	fun initViews() {
		tabsPager = findViewById<ViewPager>(R.id.pager_tabs)
		tabLayout = findViewById<TabLayout>(R.id.tabs)
		
		tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
		tabLayout?.setSelectedTabIndicatorColor(resources.getColor(R.color.colorPrimaryLight))
		tabsPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
		tabLayout?.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(tabsPager))
	}
	
	fun initTabs() {
		// Clearing first keeps repeated calls, from applyFilter and the clear dialog, from
		// duplicating tabs.
		tabLayout?.removeAllTabs()
		tabsAdapter = SpecialsAdapter(specials, supportFragmentManager)
		tabsPager?.adapter = tabsAdapter
		
		for (one in specials) {
			addTab(one.name)
		}
		
		addTab(getString(R.string.action_legendary_perks))
		addTab(getString(R.string.action_mutations))
	}
	
	fun addTab(name: String) {
		// The !! throws if the TabLayout is missing, so initViews must run before any tab is
		// added.
		tabLayout?.addTab(tabLayout?.newTab()?.setText(name)!!)
	}
	
	fun addSelectListener() {
		// Each message rebuilds the snapshot before relabelling, which also marks the build as
		// needing a save.
		perkSelectDisposable = RxBus.listen(MessagePerkSelect::class.java).subscribe {
			updateBuildData()
			initBuild()
		}
	}
	
	fun removeSelectListener() {
		if (!perkSelectDisposable.isDisposed) {
			perkSelectDisposable.dispose()
		}
	}
	
	fun initData() {
		// Filter and selection are reset on every creation; the filter is switched on only when a
		// build arrives in the intent.
		PerksManager.getInstance().filter = false
		PerksManager.getInstance().clearSelected()
		if (intent != null) {
			val jsonString = intent.getStringExtra("build")
			if (jsonString != null) {
				build = Gson().fromJson(jsonString, Build::class.java)
				
				if (build != null) {
					PerksManager.getInstance().filter = true
					PerksManager.getInstance().setSelected(build!!)
				}
			}
		}
	}
	
	fun initBuild() {
		// Tabs: one per special, then legendary perks, then mutations
		for (i in 0 until tabLayout?.tabCount!!) {
			// With three specials, tabs 0 to 2 are specials, tab 3 is legendary perks and tab 4 is
			// mutations; a special with 2 selected perks reads "Name (2)", and a zero count shows
			// the bare name.
			val tab = tabLayout?.getTabAt(i)
			
			if (i < specials.size) {
				val one = specials[i]
				val count = PerksManager.getInstance().getSelectedSpecialCount(one)
				
				if (count > 0) {
					tab?.setText(one.name + " (" + count + ")")
				} else {
					tab?.setText(one.name)
				}
			} else if (i == specials.size) {
				val count = PerksManager.getInstance().selectedLegendaryPerksCount
				val name = getString(R.string.action_legendary_perks)
				
				if (count > 0) {
					tab?.setText("$name ($count)")
				} else {
					tab?.setText(name)
				}
			} else {
				val count = PerksManager.getInstance().selectedMutationsCount
				val name = getString(R.string.action_mutations)
				
				if (count > 0) {
					tab?.setText("$name ($count)")
				} else {
					tab?.setText(name)
				}
			}
		}
	}
	
	fun updateBuildData() {
		// The id and name carry over from the current snapshot, so an id returned by an earlier
		// save survives, while the lists are re-read from PerksManager.
		val buildId: Int = build?.id ?: 0
		val buildName: String = build?.name ?: ""
		val buildSpecials = PerksManager.getInstance().specials
		val buildPerks = PerksManager.getInstance().perks
		val buildMutations = PerksManager.getInstance().mutations
		val buildLegendaryPerks = PerksManager.getInstance().legendaryPerks
		build = Build(buildId, buildName, buildSpecials, buildPerks,
			buildMutations, buildLegendaryPerks)
		
		// An unnamed build gets the perks label put in front of its title.
		title = if (build!!.name.isEmpty()) {
			getString(R.string.action_perks) + build!!.title
		} else {
			build!!.title
		}
		// The first update only initializes; later updates mark the build as changed
		needSave = needSave != null
	}
	
	fun applyFilter() {
		// Toggles the shared filter, then rebuilds the tabs and their counts.
		PerksManager.getInstance().filter = !PerksManager.getInstance().filter
		initTabs()
		initBuild()
	}
	
	fun clearBuildDialog() {
		val confirmDialog = ConfirmDialogFragment()
		confirmDialog.setMessage(getString(R.string.action_clear) + " ?")
		confirmDialog.setOnCompleteListener(object : OnCompleteListener {
			override fun onComplete(success: Boolean) {
				if (success) {
					PerksManager.getInstance().filter = false
					// Runs only on confirmation; the updateBuildData call that follows records the
					// emptied build and marks it as needing a save.
					PerksManager.getInstance().clearSelected()
					updateBuildData()
					initTabs()
					initBuild()
				}
			}
		})
		confirmDialog.show(supportFragmentManager, "clear_build")
	}
	
	fun saveBuild(text: String) {
		// The name is set before saving, and updateBuildData afterwards carries both that name and
		// the returned id into the new snapshot.
		build?.name = text
		if (build != null) {
			build!!.id = BuildsManager.getInstance().save(build!!)
			updateBuildData()
		}
	}
	
	fun saveBuildDialog(withBack: Boolean) {
		val textDialog = TextDialogFragment()
		textDialog.setTitle(getString(R.string.action_save) + " ?")
		textDialog.setText(build?.name ?: "")
		textDialog.setOnCompleteListener(object :
			TextDialogFragment.OnCompleteListener {
			override fun onComplete(text: String, success: Boolean) {
				if (success) {
					// Refreshing first saves the current selection; needSave is cleared last
					// because both updateBuildData calls on this path set it to true.
					updateBuildData()
					saveBuild(text)
					needSave = false
				}
				
				// Leaving happens whether or not the user confirmed, so cancelling the dialog
				// opened by Back still exits without saving.
				if (withBack) {
					back()
				}
			}
		})
		textDialog.show(supportFragmentManager, "save_build")
	}
	
	fun back() {
		// Goes straight to the base Back handling, skipping this class's unsaved-changes check.
		super.onBackPressed()
	}
	
	override fun onBackPressed() {
		// Compared with true because the field is nullable; null and false both leave at once.
		if (needSave == true) {
			saveBuildDialog(true)
		} else {
			super.onBackPressed()
		}
	}
	
	override fun onNavigationItemSelected(item: MenuItem): Boolean {
		super.onNavigationItemSelected(item)
		// Closes the drawer after the base class handles the item and reports the event as
		// handled.
		mDrawer?.closeDrawer(GravityCompat.START)
		return true
	}
	
	override fun onResume() {
		super.onResume()
		if (intent != null && tabsPager != null) {
			// -1 is the default when no special was requested; otherwise the value is used as the
			// pager index, which matches the specials' tab order.
			val specialId = intent.getIntExtra("specialId", -1)
			if (specialId >= 0) {
				tabsPager?.currentItem = specialId
			}
		}
	}
	
	override fun onDestroy() {
		removeSelectListener()
		super.onDestroy()
	}
	
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_perks, menu)
		return true
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.action_save -> {
				saveBuildDialog(false)
				Logger.logEvent("PERKS_CLICK_SAVE")
				true
			}
			R.id.action_clear -> {
				clearBuildDialog()
				Logger.logEvent("PERKS_CLICK_CLEAR")
				true
			}
			R.id.action_filter -> {
				applyFilter()
				Logger.logEvent("PERKS_CLICK_FILTER")
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}
}
