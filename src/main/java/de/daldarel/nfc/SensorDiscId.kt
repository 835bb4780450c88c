/*
 * Wraps an ID string as a parcelable inline value, with "-" meaning none.
 */
package de.daldarel.nfc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JvmInline
value class SensorDiscId(val value: String) : Parcelable {
	companion object {
		val none = SensorDiscId("-")
	}
}
