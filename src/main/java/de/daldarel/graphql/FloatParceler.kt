/*
 * Parcelize parceler that stores a Float as one raw float and reads it back.
 */
package de.daldarel.graphql

import android.os.Parcel
import kotlinx.parcelize.Parceler

object FloatParceler : Parceler<Float> {
    override fun create(parcel: Parcel): Float = parcel.readFloat()

    override fun Float.write(parcel: Parcel, flags: Int) = parcel.writeFloat(this)
}
