/*
 * A callback that reports whether an operation succeeded.
 */
package com.norsarix.perks76.listeners

interface OnCompleteListener {
    fun onComplete(success: Boolean)
}
