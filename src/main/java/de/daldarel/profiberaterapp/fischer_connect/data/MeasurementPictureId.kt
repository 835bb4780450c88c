/*
 * Wraps a measurement picture id string, parcels it as one string, and derives a download URI from
 * it.
 */
package de.daldarel.profiberaterapp.fischer_connect.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class MeasurementPictureId(val value: String) : Parcelable {

    /**
     * Recomputed on every access by appending the raw id to a fixed HTTPS path; the id is not
     * URL-encoded here.
     */
    val pictureUri: Uri
        get() = Uri.parse("https://api.vendor.example/profiapp/v1/cm/discs/measurements/pictures/$value")

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<MeasurementPictureId> {
        override fun createFromParcel(parcel: Parcel) =
            MeasurementPictureId(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<MeasurementPictureId>(size)
    }
}
