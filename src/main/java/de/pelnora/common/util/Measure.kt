package de.pelnora.common.util

import java.util.Date

// Measures the wall-clock time elapsed since creation or the last call to start().
class Measure {
    private var start: Long = 0

    init {
        start()
    }

    fun start() {
        // Wall-clock time, so a change to the system clock skews the result.
        start = Date().time
    }

    val milliseconds: Long
        get() = Date().time - start
}
