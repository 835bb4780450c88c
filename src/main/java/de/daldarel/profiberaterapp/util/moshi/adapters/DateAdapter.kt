/*
 * Moshi adapter pair for unqualified Date values, delegating string parsing and formatting to
 * Rfc3339DateJsonAdapter.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import java.util.Date

/**
 * Reads and writes plain Date values as ISO 8601 strings.
 */
object DateAdapter {
    private val delegate = Rfc3339DateJsonAdapter()

    @FromJson
    fun fromJson(date: String): Date = delegate.fromJsonValue(date)!!

    /**
     * The delegate writes the date as a JSON string, hence the cast.
     */
    @ToJson
    fun toJson(date: Date): String = delegate.toJsonValue(date) as String
}
