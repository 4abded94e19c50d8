/*
 * A legendary perk whose chosen rank, select, steps through its list of rank texts and then wraps
 * back to zero.
 */
package com.norsarix.perks76.models

class LegendaryPerk {
    var id: Int = 0
    var select: Int = 0

    var name: String = ""
    var icon: String = ""
    var ranks: MutableList<String>

    init {
        this.ranks = ArrayList()
    }

    fun addRank(rank: String) {
        this.ranks.add(rank)
    }

    /**
     * Cycles select from 0 up to ranks.size, then back to 0. With 3 ranks it goes 0→1→2→3→0. With
     * no ranks it stays at 0.
     */
    fun addSelect() {
        if (select < ranks.size) {
            select++
        } else {
            select = 0
        }
    }

    /**
     * Build includes the perk only when this returns true.
     */
    fun selected(): Boolean {
        return this.select > 0
    }
}
