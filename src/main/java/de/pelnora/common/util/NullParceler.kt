package de.pelnora.common.util

import android.os.Parcel

import kotlinx.parcelize.Parceler

/**
 * Writes nothing and always restores null, so the property takes no parcel space.
 */
object NullParceler : Parceler<Nothing?> {
    override fun create(parcel: Parcel) = null
    override fun Nothing?.write(parcel: Parcel, flags: Int) = Unit
}
