/*
 * Moshi adapter pair for Date fields marked with the qualifier, so unmarked dates go elsewhere.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import java.util.Date

/**
 * Reads and writes [JodaDateTimeToDateQualifier] dates as ISO 8601 date-time strings.
 */
object JodaDateTimeToDateAdapter {
    private val delegate = Rfc3339DateJsonAdapter().nullSafe()

    @FromJson
    @JodaDateTimeToDateQualifier
    fun fromJson(dateTime: String?): Date? = dateTime?.let { delegate.fromJsonValue(it) }

    /**
     * A null date is written as null; otherwise the delegate's string output is cast.
     */
    @ToJson
    fun toJson(@JodaDateTimeToDateQualifier date: Date?): String? = date?.let { delegate.toJsonValue(it) as String }
}
