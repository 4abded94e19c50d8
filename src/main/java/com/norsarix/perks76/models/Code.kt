/*
 * Holds a named code string together with a date string.
 */
package com.norsarix.perks76.models

class Code {
    var name: String = ""
    var code: String = ""
    var date: String = ""
}
