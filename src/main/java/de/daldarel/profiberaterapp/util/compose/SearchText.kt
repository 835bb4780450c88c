/*
 * Wraps search text in a value class that implements Parcelable by hand, writing and reading its
 * single string so it round-trips through a Parcel.
 */
package de.daldarel.profiberaterapp.util.compose

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmInline

@JvmInline
value class SearchText(val value: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchText> =
            object : Parcelable.Creator<SearchText> {
                override fun createFromParcel(parcel: Parcel): SearchText {
                    // Throws if the parcel holds null at this position; writeToParcel always
                    // writes the non-null value.
                    return SearchText(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<SearchText?> {
                    return arrayOfNulls(size)
                }
            }

        val EMPTY: SearchText = SearchText("")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }
}
