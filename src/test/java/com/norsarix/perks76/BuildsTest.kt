/*
 * Robolectric tests for the saved-builds screen: the list rows, opening a build into the perks
 * screen, adding a new build, the row popup's share and delete, and reloading builds on a restart.
 * Each test starts on the home screen with two builds saved through the builds manager. Selections
 * are built up in the shared perks-data singleton before each save and cleared between the two, so
 * the builds differ. The tests check screens by the intents they start, then open those intents.
 */
package com.norsarix.perks76

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.norsarix.perks76.activities.BuildsActivity
import com.norsarix.perks76.activities.MainActivity
import com.norsarix.perks76.activities.PerksActivity
import com.norsarix.perks76.managers.BuildsManager
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BuildsTest : AppTest() {
    /**
     * A getter, so each use reads the current singleton.
     */
    private val manager get() = BuildsManager.getInstance()

    /** Starts the app with two saved builds: "Tank" (Iron Fist at rank 2, one mutation) and "X". */
    @Before
    fun twoBuilds() {
        // Launching first lets the app load its stored builds, so the list is emptied afterwards
        // and only the two builds below remain.
        launch<MainActivity>()
        (manager.getBuilds() as MutableList).clear()
        val data = PerksManager.getInstance()
        data.perks.first { it.name == "Iron Fist" }.select = 2
        data.mutations[0].selected = true
        data.legendaryPerks[1].select = 1
        // Id 0 marks a new build, so save gives it the next id and puts it first; this is why "X",
        // saved second, is row 0 and "Tank" is row 1.
        manager.save(Build(0, "Tank", data.specials, data.perks, data.mutations, data.legendaryPerks))
        // Cleared so "X" is saved with nothing selected.
        data.clearSelected()
        manager.save(Build(0, "X", data.specials, data.perks, data.mutations, data.legendaryPerks))
    }

    /**
     * Opens the more button of the given row, then clicks an item of the popup that appears: the
     * tests use 0 to share and 1 to delete.
     */
    private fun rowMenu(builds: BuildsActivity, row: Int, item: Int) {
        val list = builds.list(R.id.rv_builds)
        rows(list)
        list.getChildAt(row).findViewById<View>(R.id.img_more).performClick()
        idle(100)
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // The popup's content is either the list itself or a wrapper whose first child is the
        // list.
        val items = if (popup is ListView) popup else (popup as ViewGroup).getChildAt(0) as ListView
        items.performItemClick(null, item, 0)
        idle(100)
    }

    @Test
    fun buildsListOpensABuildRestoredAndAddsANewOne() {
        val controller = Robolectric.buildActivity(BuildsActivity::class.java).setup()
        val builds = controller.get()
        // Each row is initials, name and details joined by " / ": "Tank" counts 2 SPECIAL points
        // from Iron Fist at rank 2, plus one mutation and one legendary perk.
        assertEquals(listOf("X / X / SPECIAL - 0/59 Mutations - 0/19\nLegendary perks - 0/108\nS-0 P-0 E-0 C-0 I-0 A-0 L-0",
            "TA / Tank / SPECIAL - 2/59 Mutations - 1/19\nLegendary perks - 1/108\nS-2 P-0 E-0 C-0 I-0 A-0 L-0"), rows(builds.list(R.id.rv_builds)))

        builds.list(R.id.rv_builds).getChildAt(1).performClick()
        val tank = open<PerksActivity>(started(builds)!!)
        // The title is the build name followed by the SPECIAL points, 2, and the mutation and
        // legendary counts, both 1.
        assertEquals("Tank - 2, 1, 1", tank.title)
        assertEquals(2, PerksManager.getInstance().perks.first { it.name == "Iron Fist" }.select)
        // A restored build opens with the filter on.
        assertTrue(PerksManager.getInstance().filter)

        builds.findViewById<View>(R.id.fab_add).performClick()
        val intent = started(builds)!!
        // The add button passes no extras, so the perks screen opens an empty build.
        assertNull(intent.extras)
        val empty = open<PerksActivity>(intent)
        assertTrue(PerksManager.getInstance().perks.none { it.select > 0 })
        shadowOf(empty).clickMenuItem(R.id.action_save)
        confirm("Sniper")
        // Pausing and resuming makes the list show the newly saved build, which goes first.
        controller.pause().resume()
        // Cutting at the last " / " drops the details and keeps initials and name.
        assertEquals("SN / Sniper", rows(builds.list(R.id.rv_builds))[0].substringBeforeLast(" / "))
    }

    @Test
    fun rowMenuSharesTheWholeBuildAndDeletesItAfterAsking() {
        val builds = Robolectric.buildActivity(BuildsActivity::class.java).setup().get()
        rowMenu(builds, 1, 0)
        // Sharing starts a chooser whose wrapped intent is the plain-text send.
        val chooser = started(builds)!!
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text holds the name, the SPECIAL total, a section per group with its count
        // and each rank, and the store link.
        for (part in listOf("Tank\n\nSPECIAL - 2/59", " - Strength (2)\nIron Fist - 2\n", " - Mutations (1)\nBird Bones\n",
                " - Legendary perks (1)\nTaking One for the Team - 1\n", "https://play.google.com/store/apps/details?id=com.norsarix.perks76"))
            assertTrue(part, text.contains(part))

        rowMenu(builds, 1, 1)
        // Deleting asks first, and only the confirmation removes the build.
        confirm()
        assertEquals(listOf("X"), rows(builds.list(R.id.rv_builds)).map { it.substringBefore(" /") })
        // Reloading from storage shows the removal was written, not just dropped from memory.
        manager.loadBuilds()
        assertEquals(listOf("X"), manager.getBuilds().map { it.name })
        assertFalse(builds.isFinishing)
    }

    @Test
    fun savedBuildsSurviveARestart() {
        (manager.getBuilds() as MutableList).clear()
        launch<MainActivity>()
        assertEquals(listOf("X", "Tank"), manager.getBuilds().map { it.name })
    }
}
