/*
 * Parcelize parceler that writes a Double as one raw double and reads it back.
 */
package de.daldarel.graphql

import android.os.Parcel
import kotlinx.parcelize.Parceler

object DoubleParceler : Parceler<Double> {
    override fun create(parcel: Parcel): Double = parcel.readDouble()

    override fun Double.write(parcel: Parcel, flags: Int) = parcel.writeDouble(this)
}
