package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * A value measured at a point in time.
 */
interface HasTimestamp {
    val timestamp: Timestamp
}
