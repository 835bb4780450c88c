/*
 * Declares a Moshi qualifier, kept at runtime so Moshi can match annotated values to adapters.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.JsonQualifier

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CalendarQualifier
