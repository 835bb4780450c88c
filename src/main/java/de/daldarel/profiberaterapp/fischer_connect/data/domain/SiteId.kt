/*
 * Wraps a site's Long id for Android parcelling: writeToParcel stores the one Long and CREATOR
 * reads it back, so other types can embed a SiteId inside their own parcels.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * id for site.
 */
@JvmInline
value class SiteId(val value: Long) : ObjectId, Parcelable {

    companion object {

        /**
         * Sentinel id of -1 for a site that is not set.
         */
        const val UNDEFINED: Long = -1

        @JvmField
        val CREATOR = object : Parcelable.Creator<SiteId> {

            override fun createFromParcel(parcel: Parcel): SiteId =
                SiteId(parcel.readLong())

            override fun newArray(size: Int): Array<SiteId?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) { writeLong(value) }
    }
}
