/*
 * Holds everything given for a new protocol as one immutable value that Android can pass between
 * components through a Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import kotlinx.parcelize.Parcelize

@Parcelize
data class CreateProtocol(
    val dataTableRows: List<DataTableRow>,
    val kind: Kind,
    val poi: Poi?,
    val properties: List<Property>,
    val temperatureUnit: TemperatureUnit,
    val unitSystem: UnitSystem
) : Parcelable
