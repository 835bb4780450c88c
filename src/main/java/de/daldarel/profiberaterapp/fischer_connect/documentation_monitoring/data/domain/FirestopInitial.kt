/*
 * Int wrapper kept distinct from the other Firestop Int types at compile time.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class FirestopInitial(val value: Int) : Parcelable
