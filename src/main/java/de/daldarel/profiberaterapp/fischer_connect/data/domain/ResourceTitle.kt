/*
 * Wraps an Int in a Parcelable value class whose parcel form is a single int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class ResourceTitle(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceTitle> =
            object : Parcelable.Creator<ResourceTitle> {
                // Consumes exactly the one int that writeToParcel wrote, so an enclosing object
                // reading its next field afterwards stays aligned.
                override fun createFromParcel(source: Parcel): ResourceTitle = ResourceTitle(source.readInt())
                override fun newArray(size: Int): Array<ResourceTitle?> = arrayOfNulls(size)
            }
    }
}
