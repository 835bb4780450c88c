/*
 * Values sent to patch a tare: a load-signal voltage and a temperature, plus an integer torque
 * that may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class PatchTareRequest(
    val loadSignal: UnitValue.Voltage,
    val temperature: UnitValue.Temperature,
    val torque: UnitValue.TorqueInt?,
) : Parcelable
