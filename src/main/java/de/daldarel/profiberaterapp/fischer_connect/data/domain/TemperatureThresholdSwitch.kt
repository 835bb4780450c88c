/*
 * Wraps a Boolean in a parcelable inline class so the switch state has its own type.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TemperatureThresholdSwitch(val value: Boolean) : Parcelable
