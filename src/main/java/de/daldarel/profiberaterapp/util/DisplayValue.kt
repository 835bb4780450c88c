/*
 * Wraps a display string in an inline value class that can go into a Parcel as a Parcelable,
 * written and read back as one string.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class DisplayValue(val value: String) : Parcelable {

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(value)
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		@Suppress("unused")
		val CREATOR: Parcelable.Creator<DisplayValue> = object : Parcelable.Creator<DisplayValue> {
			override fun createFromParcel(parcel: Parcel): DisplayValue {
				// The non-null assertion throws if the parcel holds a null string here.
				return DisplayValue(parcel.readString()!!)
			}

			override fun newArray(size: Int) = arrayOfNulls<DisplayValue>(size)
		}
	}
}
