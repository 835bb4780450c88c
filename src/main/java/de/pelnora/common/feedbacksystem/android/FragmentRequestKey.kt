/*
 * Wraps a string fragment-result request key in a Parcelable value class, so the key can be stored
 * in bundles and restored.
 */
package de.pelnora.common.feedbacksystem.android

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class FragmentRequestKey(
    val value: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FragmentRequestKey> {

            // Reads back the single string that writeToParcel wrote; a null string at that
            // position throws NullPointerException.
            override fun createFromParcel(parcel: Parcel): FragmentRequestKey =
                FragmentRequestKey(parcel.readString()!!)

            override fun newArray(size: Int): Array<FragmentRequestKey?> = arrayOfNulls(size)
        }
    }
}
