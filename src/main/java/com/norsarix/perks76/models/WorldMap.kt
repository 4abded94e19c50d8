/*
 * Holds a map's active flag, its url and its path, defaulting to inactive and empty strings.
 */
package com.norsarix.perks76.models

class WorldMap() {
    var active: Boolean = false
    var url: String = ""
    var path: String = ""
}
