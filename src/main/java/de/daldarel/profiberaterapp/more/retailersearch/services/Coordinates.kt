/*
 * Holds a latitude/longitude pair that can be parceled and converted into a Maps LatLng, an
 * Android Location or a string map.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

/**
 * Koordinaten einer Adresse
 */
data class Coordinates(
    val lat: Double,
    val lng: Double
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Coordinates> {
            // Reads latitude and then longitude, matching the order in which writeToParcel writes
            // them.
            override fun createFromParcel(parcel: Parcel): Coordinates =
                Coordinates(parcel.readDouble(), parcel.readDouble())


            override fun newArray(size: Int): Array<Coordinates?> = arrayOfNulls(size)
        }

        val EMPTY = Coordinates(0.0, 0.0)
    }

    fun isEmpty(): Boolean {
        // Either coordinate being exactly 0.0 is enough, so (0.0, 12.5) reports empty just like
        // EMPTY does.
        return lat == 0.0 || lng == 0.0
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    fun toLatLng(): LatLng {
        return LatLng(lat, lng)
    }

    fun toLocation(): Location {
        return Location("").apply {
            latitude = lat
            longitude = lng
        }
    }

    /**
     * Values use Double.toString, so 52.5 becomes "52.5".
     */
    fun toMap(): Map<String, String> {
        return mapOf("latitude" to lat.toString(), "longitude" to lng.toString())
    }
}
