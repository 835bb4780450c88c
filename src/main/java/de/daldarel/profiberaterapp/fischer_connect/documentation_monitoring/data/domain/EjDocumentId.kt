/*
 * Gives a String its own distinct type, which Parcelize can write to a Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class EjDocumentId(val value: String) : Parcelable
