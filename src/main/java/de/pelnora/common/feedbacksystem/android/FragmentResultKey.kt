/*
 * Wraps a string key in an inline value class that Android can write to and restore from a Parcel
 * as one string.
 */
package de.pelnora.common.feedbacksystem.android

import android.os.Parcel
import android.os.Parcelable

@JvmInline
@PublishedApi
internal value class FragmentResultKey(private val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field, which Android looks up by name when restoring
         * Parcelables.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<FragmentResultKey> {
            override fun createFromParcel(parcel: Parcel): FragmentResultKey {
                // Reads back the one string writeToParcel wrote, so both must change together.
                return FragmentResultKey(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FragmentResultKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
