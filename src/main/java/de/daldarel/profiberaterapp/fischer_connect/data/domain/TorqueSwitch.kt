/*
 * Wraps a Boolean in a parcelable inline value class for Android bundles.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class TorqueSwitch(val value: Boolean) : Parcelable
