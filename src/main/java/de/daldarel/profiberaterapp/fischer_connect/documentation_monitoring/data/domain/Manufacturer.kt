/*
 * Wraps a Manufacturer string, giving it a distinct Parcelable type at compile time.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JvmInline
@Parcelize
value class Manufacturer(val value: String) : Parcelable
