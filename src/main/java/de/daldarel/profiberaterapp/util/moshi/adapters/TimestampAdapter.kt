/*
 * Lets Moshi read and write Date values as epoch-millisecond Long numbers, converting in both
 * directions.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.Date

object TimestampAdapter {
    @FromJson
    fun fromJson(timestamp: Long): Date {
        return Date(timestamp)
    }

    @ToJson
    fun toJson(date: Date): Long {
        return date.time
    }
}
