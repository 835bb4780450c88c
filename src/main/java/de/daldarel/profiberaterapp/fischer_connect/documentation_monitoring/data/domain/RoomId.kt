/*
 * Wraps a String identifier so room IDs cannot be confused with other strings.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class RoomId(
    val value: String
) : Parcelable
