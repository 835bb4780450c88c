/*
 * Holds one temperature and load reading together with optional thresholds and a violation value
 * for each quantity, in a Parcelable holder whose parceling code Parcelize generates.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Load
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LoadThreshold
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LoadThresholdViolated
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Success
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThreshold
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TemperatureThresholdViolated
import kotlinx.parcelize.Parcelize

/**
 * Both threshold fields may be null, yet both violation fields must always be supplied; the class
 * does no checking that they agree with the readings.
 */
@Deprecated(message = "")
@Parcelize
class SensorAnchorBimMeasurementWithAlerts(
    val success: Success,
    val temperature: Temperature,
    val load: Load,
    val temperatureThreshold: TemperatureThreshold?,
    val loadThreshold: LoadThreshold?,
    val temperatureThresholdViolated: TemperatureThresholdViolated,
    val loadThresholdViolated: LoadThresholdViolated
) : Parcelable
