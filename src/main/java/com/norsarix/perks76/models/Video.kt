/*
 * Holds a video's id, title, author, link and image, all defaulting to empty strings.
 */
package com.norsarix.perks76.models

class Video {
    var id: String = ""
    var name: String = ""
    var author: String = ""
    var url: String = ""
    var image: String = ""
}
