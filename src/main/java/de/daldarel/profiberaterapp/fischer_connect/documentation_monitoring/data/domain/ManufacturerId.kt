/*
 * Wraps a ManufacturerId string in a type distinct from Manufacturer, so the compiler rejects
 * mixing them.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class ManufacturerId(val value: String) : Parcelable
