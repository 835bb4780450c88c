package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks a property whose array or null value should decode to null.
 */
@JsonQualifier @Retention(AnnotationRetention.RUNTIME) annotation class SkipArray
