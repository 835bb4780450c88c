/*
 * Requires implementers to expose one Timestamp, giving time-stamped values a common type.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

interface TimeValue {
    val timestamp: Timestamp
}
