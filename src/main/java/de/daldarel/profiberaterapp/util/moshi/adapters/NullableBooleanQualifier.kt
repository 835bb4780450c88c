/*
 * Marks Boolean? values that Moshi should route through NullableBooleanAdapter.
 */
package de.daldarel.profiberaterapp.util.moshi.adapters

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@JsonQualifier @Retention(AnnotationRetention.RUNTIME) annotation class NullableBooleanQualifier
