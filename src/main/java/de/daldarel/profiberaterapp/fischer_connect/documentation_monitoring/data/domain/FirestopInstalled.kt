/*
 * Parcelable Int wrapper; any Int is accepted, with no range check here.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class FirestopInstalled(val value: Int) : Parcelable
