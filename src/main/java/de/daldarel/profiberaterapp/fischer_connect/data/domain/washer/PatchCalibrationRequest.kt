/*
 * Carries the values sent to patch a calibration: a load-signal voltage, a zero-signal voltage and
 * a temperature.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.washer

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UnitValue
import kotlinx.parcelize.Parcelize

@Parcelize
data class PatchCalibrationRequest(
    val loadSignal: UnitValue.Voltage,
    val temperature: UnitValue.Temperature,
    val zeroSignal: UnitValue.Voltage,
) : Parcelable
