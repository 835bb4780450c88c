/*
 * Wraps a latitude and longitude pair so it can be passed through a Parcel, and builds one from a
 * Google Maps LatLng.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

import de.daldarel.profiberaterapp.fischer_connect.data.Latitude
import de.daldarel.profiberaterapp.fischer_connect.data.Longitude

class CmcdGeoCoordinate(
    val latitude: Latitude,
    val longitude: Longitude
) : Parcelable {

    /**
     * Wraps each raw double of the LatLng in its typed value; for example, LatLng(48.1, 9.2) gives
     * Latitude(48.1) and Longitude(9.2).
     */
    constructor(latLng: LatLng) : this(Latitude(latLng.latitude), Longitude(latLng.longitude))

    override fun describeContents(): Int = 0

    /**
     * Latitude is written before longitude, and createFromParcel reads them in that same order, so
     * swapping either side would mix up the two values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        latitude.writeToParcel(parcel, flags)
        longitude.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CmcdGeoCoordinate> {
            override fun createFromParcel(parcel: Parcel) = CmcdGeoCoordinate(
                Latitude.CREATOR.createFromParcel(parcel),
                Longitude.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<CmcdGeoCoordinate>(size)
        }
    }
}
