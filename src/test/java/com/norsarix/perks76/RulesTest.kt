/*
 * Robolectric tests for the model rules behind the screens: rank cycling, SPECIAL point totals,
 * build ids and order in the builds manager, reading a stored build back from JSON, and an encrypt
 * and decrypt round trip. They call the perks-data and builds-manager singletons directly,
 * reloading data or emptying the builds list first because state carries across calls.
 */
package com.norsarix.perks76

import android.util.Base64
import com.google.gson.Gson
import com.norsarix.perks76.managers.BuildsManager
import com.norsarix.perks76.managers.PerksManager
import com.norsarix.perks76.models.Build
import com.norsarix.perks76.models.LegendaryPerk
import com.norsarix.perks76.models.Perk
import com.norsarix.perks76.models.Special
import com.norsarix.perks76.utils.FileUtils
import com.norsarix.perks76.utils.SecurityUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest : AppTest() {

    @Test
    fun ranksCycleThroughEveryRankBackToNone() {
        val perk = Perk().apply { cost = 3; addRank("a"); addRank("b") }
        val legendary = LegendaryPerk().apply { addRank("a"); addRank("b"); addRank("c") }
        // Each tap moves one rank up and wraps to 0 after the last: two ranks give 1, 2, 0 and
        // three give 1, 2, 3, 0.
        assertEquals(listOf(1, 2, 0), (1..3).map { perk.addSelect(); perk.select })
        assertEquals(listOf(1, 2, 3, 0), (1..4).map { legendary.addSelect(); legendary.select })
    }

    @Test
    fun pointsPerSpecialAddTheCostOnceForEachSelectedPerk() {
        val data = PerksManager.getInstance()
        // Reloads the data so selections from other tests are gone.
        data.loadData()
        val strength = data.getSpecial(0)!!
        data.perks.first { it.name == "Iron Fist" }.select = 2
        data.perks.first { it.name == "Bruiser" }.select = 1
        data.perks.first { it.name == "Steady Aim" }.select = 3
        assertEquals(2 + 1 + 2, data.getSelectedSpecialCount(strength))
        assertEquals(3, data.getSelectedSpecialCount(data.getSpecial(1)!!))
        data.clearSelected()
        // Clearing the selection brings the Strength total back to 0.
        assertEquals(0, data.getSelectedSpecialCount(strength))
    }

    @Test
    fun newBuildsTakeTheNextIdAndGoFirstWhileSavedOnesKeepTheirs() {
        val manager = BuildsManager.getInstance()
        val none = listOf<Special>()
        (manager.getBuilds() as MutableList).clear()
        val first = Build(0, "a", none, listOf(), listOf(), listOf())
        val second = Build(0, "b", none, listOf(), listOf(), listOf())
        // New builds get ids 1 then 2, and the newer one goes first.
        assertEquals(1, manager.save(first))
        assertEquals(2, manager.save(second))
        assertEquals(listOf("b", "a"), manager.getBuilds().map { it.name })
        first.name = "a2"
        // Saving an existing build keeps its id and its place in the list.
        assertEquals(1, manager.save(first))
        assertEquals(listOf("b", "a2"), manager.getBuilds().map { it.name })
        manager.remove(first)
        // After id 1 is removed the next new build gets 3, so ids are not reused.
        assertEquals(3, manager.save(Build(0, "c", none, listOf(), listOf(), listOf())))
        manager.remove(second)
        manager.loadBuilds()
        // The reload shows only "c" was left in storage.
        assertEquals(listOf("c"), manager.getBuilds().map { it.name })
    }

    @Test
    fun aBuildReadBackFromJsonKeepsItsSelectionAndGainsLegendaryPerks() {
        val data = PerksManager.getInstance()
        data.loadData()
        data.perks.first { it.name == "Lucky Break" }.select = 2
        val json = Gson().toJsonTree(listOf(Build(7, "Lucky", data.specials, data.perks, data.mutations, data.legendaryPerks)))
        // The stored build has no legendaryPerks field.
        json.asJsonArray[0].asJsonObject.remove("legendaryPerks")
        val manager = BuildsManager.getInstance()
        // Reads the manager's private file path to write the stored JSON directly.
        val path = BuildsManager::class.java.getDeclaredField("path").apply { isAccessible = true }.get(manager) as String
        FileUtils.write(path, json.toString())
        data.clearSelected()
        manager.loadBuilds()
        val build = manager.getBuilds().single()
        assertEquals(0, build.legendaryPerks.size)
        // Such a build loads with no legendary perks, and its title keeps the rank 2 selection.
        assertEquals("Lucky - 2, 0, 0", build.title)
        data.setSelected(build)
        // setSelected copies the build's ranks back into the shared data.
        assertEquals(2, data.perks.first { it.name == "Lucky Break" }.select)
    }

    @Test
    fun encryptedTextDecryptsWithItsKey() {
        // encrypt takes the text as UTF-16LE bytes and returns Base64 text; flag 0 decodes it back
        // to bytes for decrypt.
        val sealed = SecurityUtils.encrypt("key", "Lucky Break".toByteArray(Charsets.UTF_16LE))
        assertEquals("Lucky Break", SecurityUtils.decrypt("key", Base64.decode(sealed, 0)))
    }
}
