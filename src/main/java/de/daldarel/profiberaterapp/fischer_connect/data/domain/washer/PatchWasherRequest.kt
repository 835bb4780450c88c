/*
 * Immutable carrier for a nullable Name and a nullable Poi that Android can pass through a Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import kotlinx.parcelize.Parcelize

@Parcelize
data class PatchWasherRequest(
    val name: Name?,
    val poi: Poi?,
) : Parcelable
