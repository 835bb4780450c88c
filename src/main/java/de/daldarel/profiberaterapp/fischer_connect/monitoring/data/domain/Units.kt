/*
 * Groups the unit for each measured quantity into one Parcelable value: temperature, force,
 * length, torque and percent.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Force
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Length
import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Temperature
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import kotlinx.parcelize.Parcelize

@Parcelize
class Units(
    val temperature: Temperature,
    val force: Force,
    val length: Length,
    val torque: Torque,
    val percent: Percent
) : Parcelable
