/*
 * One sensor disc reading as a Parcelable record: its voltage, temperature, an optional
 * calibration date and the ID of the disc it came from.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue

@Parcelize
data class WasherRefValue(
    val currentVoltage: UnitValue.Voltage,
    val currentTemperature: UnitValue.Temperature,
    val calibrationDate: String?,
    val sensorDiscId: SensorDiscId
) : Parcelable
