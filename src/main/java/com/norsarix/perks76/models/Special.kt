/*
 * Holds a SPECIAL attribute's id, name and description.
 */
package com.norsarix.perks76.models

class Special {
    /**
     * Build uses this id as a list index, so it must match the SPECIAL's position in the catalog.
     */
    var id: Int = 0
    var name: String = ""
    var description: String = ""

    constructor() {
        this.name = ""
        this.description = ""
    }

    constructor(id: Int, name: String) {
        this.id = id
        this.name = name
        this.description = ""
    }
}
