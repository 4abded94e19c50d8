/*
 * A mutation with its positive and negative effect texts and a selected flag.
 */
package com.norsarix.perks76.models

class Mutation {
    var selected: Boolean = false
    var id: Int = 0
    var name: String = ""
    var positive: String = ""
    var negative: String = ""
}
