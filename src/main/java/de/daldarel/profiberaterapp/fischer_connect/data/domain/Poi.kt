/*
 * Parcels a plan point by delegating to X and Y, each writing one double in turn.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A point on an area plan.
 */
data class Poi(val x: X, val y: Y) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        x.writeToParcel(parcel, flags)
        y.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Poi> {
            // Reads must take x then y, the order writeToParcel used; swapping them would turn a
            // point (10.0, 20.0) into (20.0, 10.0).
            override fun createFromParcel(parcel: Parcel) = Poi(
                x = X.CREATOR.createFromParcel(parcel),
                y = Y.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Poi>(size)
        }
    }
}
