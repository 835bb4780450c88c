/*
 * Marks the Record lists read through Record.Adapter; runtime retention lets Moshi find it.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class RecordQualifier
