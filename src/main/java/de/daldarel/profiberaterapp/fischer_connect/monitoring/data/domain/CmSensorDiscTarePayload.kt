package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.LoadSignal
import de.daldarel.profiberaterapp.fischer_connect.data.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque

import kotlinx.parcelize.Parcelize

/**
 * @property loadSignal applied tare value
 * @property temperature current temperature
 * @property torque current applied torque
 */
@Parcelize
class CmSensorDiscTarePayload(
    val loadSignal: LoadSignal,
    val temperature: Temperature,
    val torque: Torque?,
) : Parcelable
