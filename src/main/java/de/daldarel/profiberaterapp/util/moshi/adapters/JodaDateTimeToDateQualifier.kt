package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.JsonQualifier

/**
 * Marks a Date that the server sends as a date-time string (e.g. 2020-01-31T12:00:00.000+01:00).
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class JodaDateTimeToDateQualifier
