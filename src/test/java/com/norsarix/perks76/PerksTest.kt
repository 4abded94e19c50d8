/*
 * Robolectric tests for the perks screen: nine tabs, the seven SPECIAL pages then legendary perks
 * then mutations, tapping cards to cycle ranks, the counts in tab titles and screen title, the
 * filter and clear actions, and saving a build under a name. Helpers open the screen after
 * launching the app, move the pager to a page and return its fragment's list, and tap rows after
 * laying them out. Selections live in the shared perks-data singleton, so every page, the title
 * and saved builds see them.
 */
package com.norsarix.perks76

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norsarix.perks76.activities.MainActivity
import com.norsarix.perks76.activities.PerksActivity
import com.norsarix.perks76.fragments.LegendaryPerksFragment
import com.norsarix.perks76.fragments.MutationsFragment
import com.norsarix.perks76.fragments.SpecialFragment
import com.norsarix.perks76.managers.BuildsManager
import com.norsarix.perks76.managers.PerksManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PerksTest : AppTest() {

    /**
     * Launching first lets the app load its data; the extra, when given, picks the starting tab.
     */
    private fun perks(specialId: Int? = null): PerksActivity {
        launch<MainActivity>()
        val intent = Intent(RuntimeEnvironment.getApplication(), PerksActivity::class.java)
        specialId?.let { intent.putExtra("specialId", it) }
        return open(intent)
    }

    private fun tabs(perks: PerksActivity): List<String> {
        val tabs = perks.findViewById<TabLayout>(R.id.tabs)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /**
     * Moves the pager, then finds the page's fragment: 7 is legendary perks, 8 mutations, and
     * lower indexes the SPECIAL fragment whose position argument matches.
     */
    private fun page(perks: PerksActivity, index: Int): RecyclerView {
        perks.findViewById<ViewPager>(R.id.pager_tabs).currentItem = index
        idle(300)
        val fragment = perks.supportFragmentManager.fragments.first {
            when (index) {
                7 -> it is LegendaryPerksFragment
                8 -> it is MutationsFragment
                else -> it is SpecialFragment && it.requireArguments().getInt("position") == index
            }
        }
        // The fragment's root view is its list.
        return fragment.requireView() as RecyclerView
    }

    private fun tap(list: RecyclerView, row: Int) {
        // Laying out first creates the row that is clicked.
        rows(list)
        list.getChildAt(row).performClick()
        idle(100)
    }

    @Test
    fun tabsPerSpecialThenLegendaryThenMutationsAndTheExtraPicksTheTab() {
        // Tabs 0, 7 and 8 are each opened through the extra and must be the current item.
        for (id in listOf(0, 7, 8)) {
            val screen = perks(id)
            assertEquals(listOf("Strength", "Perception", "Endurance", "Charisma", "Intelligence", "Agility", "Luck",
                "Legendary perks", "Mutations"), tabs(screen))
            assertEquals(id, screen.findViewById<ViewPager>(R.id.pager_tabs).currentItem)
        }
    }

    @Test
    fun tappingCardsCyclesRanksAndCountsShowInTabsAndTitle() {
        val screen = perks(0)
        val strength = page(screen, 0)
        // The first row of a SPECIAL page is its description, so perk rows start at 1.
        assertEquals(listOf("Strength measures raw physical power; it sets melee damage and how much you can carry."), rows(strength).take(1))
        tap(strength, 2)
        val heavyLifter = strength.getChildAt(2).findViewById<android.widget.LinearLayout>(R.id.layout_ranks)
        // One tap on the third row fills the first two of its four rank boxes.
        assertEquals(listOf(R.color.colorPerkSelected, R.color.colorPerkSelected, R.color.colorTransparent, R.color.colorTransparent),
            (0 until heavyLifter.childCount).map { shadowOf(heavyLifter.getChildAt(it).background).createdFromResId })
        assertEquals("Strength (2)", tabs(screen)[0])
        // After that tap the Strength tab shows 2 and the title's first number is 1.
        assertEquals("Perks - 1, 0, 0", screen.title)
        // Four taps in all cycle the perk back to no rank, so the count leaves the tab title.
        repeat(3) { tap(strength, 2) }
        assertEquals("Strength", tabs(screen)[0])

        tap(page(screen, 7), 0)
        tap(page(screen, 8), 2)
        assertEquals(listOf("Legendary perks (1)", "Mutations (1)"), tabs(screen).takeLast(2))
        // One legendary perk and one mutation make the last two numbers 1 each.
        assertEquals("Perks - 0, 1, 1", screen.title)
    }

    @Test
    fun filterShowsOnlySelectedAndClearEmptiesTheBuildAfterAsking() {
        val screen = perks(0)
        tap(page(screen, 0), 3)
        tap(page(screen, 7), 1)
        tap(page(screen, 8), 0)
        shadowOf(screen).clickMenuItem(R.id.action_filter)
        // The filter keeps only selected rows, after the description row that drop(1) skips.
        assertEquals(listOf("BRUISER"), rows(page(screen, 0)).drop(1).map { it.substringBefore(" /") })
        // Perception has nothing selected, so only its description remains.
        assertEquals(1, rows(page(screen, 1)).size)
        assertEquals(listOf("TAKING ONE FOR THE TEAM"), rows(page(screen, 7)).map { it.substringBefore(" /") })
        assertEquals(listOf("Bird Bones"), rows(page(screen, 8)).map { it.substringBefore(" /") })

        shadowOf(screen).clickMenuItem(R.id.action_clear)
        // Clearing asks first; only the confirmation empties the build.
        confirm()
        assertEquals(listOf("Strength", "Legendary perks", "Mutations"), tabs(screen).filterIndexed { i, _ -> i == 0 || i > 6 })
        // The mutations page lists all three again.
        assertEquals(3, rows(page(screen, 8)).size)
        assertTrue(PerksManager.getInstance().perks.none { it.select > 0 })
    }

    @Test
    fun saveAsksANameKeepsTheIdAndBackWithChangesAsksToSave() {
        val screen = perks(0)
        tap(page(screen, 0), 1)
        shadowOf(screen).clickMenuItem(R.id.action_save)
        // Saving asks for a name; the title then starts with it.
        confirm("Tank")
        val saved = BuildsManager.getInstance().getBuilds().first()
        assertEquals("Tank", saved.name)
        assertEquals("Tank - 1, 0, 0", screen.title)
        // Reloading from storage finds the name under the same id.
        BuildsManager.getInstance().loadBuilds()
        assertEquals("Tank", BuildsManager.getInstance().getBuilds().first { it.id == saved.id }.name)

        val count = BuildsManager.getInstance().getBuilds().size
        // A further tap leaves unsaved changes, so back asks to save before leaving.
        tap(page(screen, 0), 1)
        screen.onBackPressed()
        confirm("Tank 2")
        assertTrue(screen.isFinishing)
        // The same build is overwritten, not added: the count, the id and the new rank all check
        // this.
        assertEquals(count, BuildsManager.getInstance().getBuilds().size)
        assertEquals("Tank 2", BuildsManager.getInstance().getBuilds().first { it.id == saved.id }.name)
        assertEquals(2, BuildsManager.getInstance().getBuilds().first { it.id == saved.id }.perks[0].count)
    }
}
