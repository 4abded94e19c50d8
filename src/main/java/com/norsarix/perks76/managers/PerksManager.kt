/*
 * Holds the app's one shared catalogue of specials, perks, mutations and legendary perks, loaded
 * from a compressed JSON asset chosen by the device language, and tracks which entries the user
 * has selected. loadData fills the four public lists, and the getters then read them, narrowing
 * results to selected entries when the filter flag is set. setSelected and clearSelected write the
 * selection counts and flags kept on the model objects, and the count getters sum them. Perks
 * resolve their special through getSpecial, so they only link up once the specials list holds
 * data.
 */
package com.norsarix.perks76.managers

import android.content.Context

import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.models.Build
import com.norsarix.perks76.models.LegendaryPerk
import com.norsarix.perks76.models.Mutation
import com.norsarix.perks76.models.Perk
import com.norsarix.perks76.models.Special
import com.norsarix.perks76.utils.AssetsUtils
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.SecurityUtils

import java.util.Locale

import org.json.JSONObject

/**
 * The private constructor and companion-held instance make every caller share one set of lists;
 * getInstance is exported to Java under the name instanceOf.
 */
class PerksManager private constructor() {
    companion object {
        val instance = PerksManager()
        @JvmName("instanceOf") fun getInstance() = instance
    }

    val specials = mutableListOf<Special>()
    val perks = mutableListOf<Perk>()
    val mutations = mutableListOf<Mutation>()
    val legendaryPerks = mutableListOf<LegendaryPerk>()

    /**
     * When true, getPerks and the filtered getters keep only entries with a selection (select
     * above zero, or selected set); when false they return everything.
     */
    var filter = false

    /**
     * Seeds seven specials with ids 0 to 6 so getSpecial has answers before loadData runs;
     * loadData clears these along with the other lists.
     */
    init {
        specials.add(Special(0, "Strength"))
        specials.add(Special(1, "Perception"))
        specials.add(Special(2, "Endurance"))
        specials.add(Special(3, "Charisma"))
        specials.add(Special(4, "Intelligence"))
        specials.add(Special(5, "Agility"))
        specials.add(Special(6, "Luck"))
    }

    /**
     * Clears every list before parsing, so a second call replaces the data.
     */
    fun loadData() {
        this.specials.clear()
        this.perks.clear()
        this.mutations.clear()
        this.legendaryPerks.clear()

        var context: Context = MainApplication.getInstance().context
        var language: String? = Locale.getDefault().language

        Logger.d("Loading language: $language")

        // Map the locale to the suffix of the bundled data asset
        if (language!!.contains("pt"))
            language = "ptbr"
        else if (language.contains("zh"))
            // Both Chinese variants report language zh, so the full locale string picks the file,
            // e.g. zh_TW gives data_zhhant.data and zh_CN gives data_zhhans.data.
            language = if (Locale.getDefault().toString().contains("zh_TW")) "zhhant" else "zhhans"

        // Other languages use their code directly, e.g. de gives data_de.data, and a missing asset
        // falls back to the English file.
        var filename: String = String.format("data_%s.data", language)
        if (!AssetsUtils.isFileAssetExists(context, filename))
            filename = "data_en.data"

        var bytes = AssetsUtils.bytesFromAssetFile(context, filename)

        // Any parse failure is logged and swallowed, leaving the lists filled with whatever was
        // parsed before it.
        try {
            val jsonStr = SecurityUtils.decompress(bytes!!)
            val obj = JSONObject(jsonStr)

            val objSpecials = obj.optJSONArray("specials")
            val objPerks = obj.optJSONArray("perks")
            val objMutations = obj.optJSONArray("mutations")
            val objLegendaryPerks = obj.optJSONArray("legendaryPerks")

            var max = objSpecials.length()
            for (i in 0 until max) {
                val objSpecial = objSpecials.optJSONObject(i)
                val special = Special()
                special.id = objSpecial.optInt("id")
                special.name = objSpecial.optString("name")
                special.description = objSpecial.optString("desc")

                specials.add(special)
            }

            // Specials are parsed first because each perk looks up its special id against the list
            // just filled; an unknown id leaves perk.special null.
            max = objPerks.length()
            for (i in 0 until max) {
                val objPerk = objPerks.optJSONObject(i)
                val perk = Perk()

                perk.id = objPerk.optInt("id")
                perk.name = objPerk.optString("name")
                perk.icon = objPerk.optString("icon")
                perk.level = objPerk.optInt("level")
                perk.cost = objPerk.optInt("cost")
                perk.special = getSpecial(objPerk.optInt("special"))

                val ranks = objPerk.optJSONArray("ranks")

                var maxRank = ranks.length()
                for (j in 0 until maxRank)
                    perk.addRank(ranks.optString(j))

                perks.add(perk)
            }

            max = objMutations.length()
            for (i in 0 until max) {
                val objMutation = objMutations.optJSONObject(i)
                val mutation = Mutation()

                mutation.id = objMutation.optInt("id")
                mutation.name = objMutation.optString("name")
                mutation.positive = objMutation.optString("positive")
                mutation.negative = objMutation.optString("negative")

                mutations.add(mutation)
            }

            max = objLegendaryPerks.length()
            for (i in 0 until max) {
                val objLegendaryPerk = objLegendaryPerks.optJSONObject(i)
                val perk = LegendaryPerk()

                perk.id = objLegendaryPerk.optInt("id")
                perk.name = objLegendaryPerk.optString("name")
                perk.icon = objLegendaryPerk.optString("icon")

                val ranks = objLegendaryPerk.optJSONArray("ranks")

                var maxRank = ranks.length()
                for (j in 0 until maxRank)
                    perk.addRank(ranks.optString(j))

                legendaryPerks.add(perk)
            }

        } catch (e: Exception) {
            Logger.e(e)
        }

    }

    /**
     * Linear scan that returns the first special with a matching id, or null when none matches.
     */
    fun getSpecial(id: Int): Special? {
        for (special in specials.iterator())
            if (id == special.id)
                return special

        return null
    }

    /**
     * Returns a new list of the perks whose special has the same id as the given one; a null
     * special yields an empty list.
     */
    fun getPerks(special: Special?): MutableList<Perk> {
        val list = mutableListOf<Perk>()

        for (perk in perks) {
            if (special != null && perk.special != null && special.id == perk.special!!.id)
                if (!filter || (filter && perk.select > 0))
                    list.add(perk)
        }

        // Sorts by ascending level. sortWith is stable, so levels 3, 1, 1 become 1, 1, 3 with the
        // two level-1 perks kept in data-file order.
        list.sortWith(Comparator<Perk> { perk, perk2 ->
            if (perk.level > perk2.level)
                1
            else if (perk.level == perk2.level)
                0
            else
                -1
        })

        return list
    }

    /**
     * Builds a fresh list on each read, so callers can change it without touching legendaryPerks.
     */
    val filteredLegendaryPerks: List<LegendaryPerk> get() {
        val list = mutableListOf<LegendaryPerk>()

        for (perk in legendaryPerks) {
            if (!filter || (filter && perk.select > 0))
                list.add(perk)
        }

        return list
    }

    val filteredMutations: MutableList<Mutation> get() {
        val list = mutableListOf<Mutation>()

        for (mutation in mutations) {
            if (!filter || (filter && mutation.selected))
                list.add(mutation)
        }

        return list
    }

    /**
     * Sums select across legendary perks rather than counting chosen perks, e.g. selections of 1
     * and 3 give 4.
     */
    val selectedLegendaryPerksCount: Int get() {
        var count = 0

        for (perk in legendaryPerks)
            count += perk.select

        return count
    }

    val selectedMutationsCount: Int get() {
        var count = 0

        for (mutation in mutations)
            if (mutation.selected) count++

        return count
    }

    /**
     * For each selected perk, adds its select plus cost minus one, e.g. select 2 with cost 3 adds
     * 4, while select 0 adds nothing. Every perk must have a non-null special here.
     */
    fun getSelectedSpecialCount(special: Special): Int {
        var count = 0

        for (perk in perks)
            if (perk.special!!.id == special.id) {
                count += perk.select
                if (perk.select > 0)
                    count += perk.cost - 1
            }

        return count
    }

    /**
     * Clears first so entries absent from the build end up unselected, then matches build entries
     * to loaded items by id. Build ids with no loaded match are ignored, and if the same perk
     * appears twice the later count wins.
     */
    fun setSelected(build: Build) {
        clearSelected()

        for (buildPerk in build.perks)
            for (perk in perks)
                if (buildPerk.id == perk.id) {
                    perk.select = buildPerk.count
                    break
                }

        for (buildMutation in build.mutations)
            for (mutation in mutations)
                if (buildMutation.id == mutation.id) {
                    mutation.selected = true
                    break
                }

        for (buildPerk in build.legendaryPerks)
            for (perk in legendaryPerks)
                if (buildPerk.id == perk.id) {
                    perk.select = buildPerk.count
                    break
                }
    }

    fun clearSelected() {
        for (perk in perks)
            perk.select = 0

        for (mutation in mutations)
            mutation.selected = false

        for (perk in legendaryPerks)
            perk.select = 0
    }
}
