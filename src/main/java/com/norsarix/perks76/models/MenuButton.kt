/*
 * Holds a menu entry's id, its label and the Android resource id of its icon.
 */
package com.norsarix.perks76.models

class MenuButton(var id: Int, var name: String, var iconResourceId: Int)
