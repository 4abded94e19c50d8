/*
 * A perk that can be tied to a SPECIAL, with its required level, cost and rank texts. Its current
 * rank, select, cycles through the ranks and then wraps back to zero.
 */
package com.norsarix.perks76.models

class Perk {
    var id: Int = 0
    var level: Int = 0
    /**
     * Null means the perk belongs to no SPECIAL. Build then adds none of its ranks to any SPECIAL
     * count.
     */
    var special: Special? = null
    var cost: Int = 1
    var name: String = ""
    var icon: String = ""
    var select: Int = 0
    var ranks = mutableListOf<String>()

    fun addRank(rank: String) {
        this.ranks.add(rank)
    }

    /**
     * Same wrap as LegendaryPerk: with 2 ranks, select goes 0→1→2→0.
     */
    fun addSelect() {
        if (select < ranks.size) {
            select++
        } else {
            select = 0
        }
    }

    fun selected(): Boolean {
        return this.select > 0
    }
}
