/*
 * Holds a service status: its state, the time it was last updated and a message text.
 */
package com.norsarix.perks76.models

import java.util.Date

class Status {
    enum class State {
        OPERATIONAL,
        MAINTENANCE,
        PARTIAL_OUTAGE,
        OUTAGE,
        UNKNOWN
    }

    var status: State
    var updatedAt: Date
    var body: String

    /**
     * Starts as UNKNOWN with the body "Unknown" and updatedAt set to the moment the object is
     * created.
     */
    init {
        this.updatedAt = Date()
        this.body = "Unknown"
        this.status = State.UNKNOWN
    }
}
