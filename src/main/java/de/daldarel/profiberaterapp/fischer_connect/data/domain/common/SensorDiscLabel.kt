/*
 * Int label in a Parcelable value class, so it fits Android bundles.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SensorDiscLabel(val value: Int) : Parcelable
