/*
 * Build takes a snapshot of the user's current choices from the catalog lists of specials, perks,
 * mutations and legendary perks, and keeps only their ids and counts. The constructor gives each
 * SPECIAL a count of zero. It then adds the ranks of each selected perk to the SPECIAL that the
 * perk points to. Perks and legendary perks are kept when their select is above zero, and
 * mutations when their selected flag is set. title, shortDescription and getDescription total
 * these counts. getDescription needs the catalog lists passed in again to turn the stored ids back
 * into names.
 */
package com.norsarix.perks76.models

import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.R

class Build(id: Int, name: String, specials: List<Special>, perks: List<Perk>, mutations: List<Mutation>, legendaryPerks: List<LegendaryPerk>) {
    var name: String
    var specials: MutableList<SpecialBuild>
    var perks: MutableList<PerkBuild>
    var mutations: MutableList<MutationBuild>
    var legendaryPerks: MutableList<LegendaryPerkBuild>
    /**
     * Totals SPECIAL points and legendary perk ranks, e.g. name "Tank" with SPECIAL counts summing
     * to 20, legendary ranks 3 and 2 mutations gives "Tank - 20, 3, 2".
     */
    val title: String
        get() {
            var specialCount = 0
            var legendaryPerkCount = 0
            for (special in specials) {
                specialCount += special.count
            }
            for (legendaryPerk in legendaryPerks) {
                legendaryPerkCount += legendaryPerk.count
            }

            return "$name - $specialCount, $legendaryPerkCount, ${mutations.size}"
        }
    var id: Int

    init {
        this.name = ""
        this.specials = ArrayList()
        this.perks = ArrayList()
        this.mutations = ArrayList()
        this.legendaryPerks = ArrayList()
        this.id = id
        this.name = name

        // Unselected mutations are dropped, so mutations.size is the number chosen.
        for (mutation in mutations) {
            if (mutation.selected)
                this.mutations.add(MutationBuild(mutation.id))
        }

        // SpecialBuild entries are kept in the catalog's order, so the later lookups by
        // perk.special.id only work when each SPECIAL's id equals its position in the list.
        for (special in specials) {
            this.specials.add(SpecialBuild(special.id, 0))
        }

        // Selected perk ranks add up on the SPECIAL whose id is used as its index
        for (perk in perks) {
            if (perk.selected()) {
                this.perks.add(PerkBuild(perk.id, perk.select))
                if (perk.special != null)
                    // An id outside 0 until specials.size throws IndexOutOfBoundsException here.
                    // Perks with no SPECIAL are still stored but add to no count.
                    this.specials[perk.special!!.id].count += perk.select
            }
        }
        for (legendaryPerk in legendaryPerks) {
            if (legendaryPerk.selected()) {
                this.legendaryPerks.add(LegendaryPerkBuild(legendaryPerk.id, legendaryPerk.select))
            }
        }
    }

    /**
     * The fixed indices 0 to 6 need at least seven SPECIAL entries, taken in S, P, E, C, I, A, L
     * order. For example, counts summing to 20 with 2 mutations give "SPECIAL - 20/59 Mutations -
     * 2/19".
     */
    val shortDescription: String
        get() {
            var specialLevel = 0
            for (special in specials) {
                specialLevel += special.count
            }
            var legendaryPerksCount = 0
            for (legendaryPerk in legendaryPerks) {
                legendaryPerksCount += legendaryPerk.count
            }
            return "SPECIAL - $specialLevel/$MAX_SPECIALS Mutations - ${mutations.size}/$MAX_MUTATIONS"+
            "\nLegendary perks - $legendaryPerksCount/$MAX_LEGENDARY_PERKS" +
            "\nS-${specials[0].count} " +
            "P-${specials[1].count} " +
            "E-${specials[2].count} " +
            "C-${specials[3].count} " +
            "I-${specials[4].count} " +
            "A-${specials[5].count} " +
            "L-${specials[6].count}"
        }


    class SpecialBuild(var id: Int, var count: Int)

    class PerkBuild(var id: Int, var count: Int)

    class MutationBuild(var id: Int)

    class LegendaryPerkBuild(var id: Int, var count: Int)

    /**
     * Lists each SPECIAL with its total, then the stored perks whose catalog entry belongs to it,
     * then mutations and legendary perks. Each stored id is matched by scanning the whole catalog
     * list. Ids missing from the catalog are skipped, and perks without a SPECIAL are never
     * printed.
     */
    fun getDescription(specials: List<Special>, perks: List<Perk>, mutations: List<Mutation>, legendaryPerks: List<LegendaryPerk>): String {
        var description = ""

        for (specialBuild in this.specials) {
            // Indexes the passed specials by id, so this list must follow the same
            // id-equals-position rule as the constructor's.
            description += " - ${specials[specialBuild.id].name} (${specialBuild.count})\n"
            for (perkBuild in this.perks) {
                for (perk in perks) {
                    if(perk.id == perkBuild.id && perk.special?.id == specialBuild.id) {
                        description += "${perk.name} - ${perkBuild.count}\n"
                    }
                }
            }
            description += "\n"
        }
        /**
         * Section headers come from Android string resources through the application-wide context,
         * so they follow the device language.
         */
        description += " - ${MainApplication.instance.context.getString(R.string.action_mutations)} (${this.mutations.size})\n"
        for (mutationBuild in this.mutations) {
            for (mutation in mutations) {
                if (mutation.id == mutationBuild.id) {
                    description += "${mutation.name}\n"
                }
            }
        }

        description += "\n - ${MainApplication.instance.context.getString(R.string.action_legendary_perks)}"+
                " (${this.legendaryPerks.size})\n"
        for (legendaryPerkBuild in this.legendaryPerks) {
            for (legendaryPerk in legendaryPerks) {
                if (legendaryPerk.id == legendaryPerkBuild.id) {
                    description += "${legendaryPerk.name} - ${legendaryPerkBuild.count}\n"
                }
            }
        }
        description += "\n"
        return description
    }

    /**
     * These limits only appear as denominators in shortDescription. Nothing in Build enforces
     * them.
     */
    companion object {
        const val MAX_SPECIALS = 59
        const val MAX_MUTATIONS = 19
        const val MAX_LEGENDARY_PERKS = 108
    }
}
