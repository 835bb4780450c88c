/*
 * Groups the four labels of one item into a single parcelable value, and any of those labels may
 * be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Labels(
    val assemblyProtocolLabel: AssemblyProtocolLabel?,
    val firestopLabel: FirestopLabel?,
    val sensorAnchorLabel: SensorAnchorLabel?,
    val sensorDiscLabel: SensorDiscLabel?,
) : Parcelable
