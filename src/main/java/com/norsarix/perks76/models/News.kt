/*
 * Holds one news item's text fields, all defaulting to empty strings.
 */
package com.norsarix.perks76.models

class News {
    var id: String = ""
    var name: String = ""
    var url: String = ""
    var icon: String = ""
    var date: String = ""
    var description: String = ""
}
