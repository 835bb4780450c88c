/*
 * Wraps a Boolean in a parcelable inline class, kept as a type distinct from the switch flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TemperatureThresholdViolated(val value: Boolean) : Parcelable
