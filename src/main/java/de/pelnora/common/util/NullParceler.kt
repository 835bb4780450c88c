/*
 * Parcelize adapter that writes nothing for a cancellation token source and always restores null.
 */
package de.pelnora.common.util

import android.os.Parcel

import bolts.CancellationTokenSource
import kotlinx.parcelize.Parceler

object NullParceler : Parceler<CancellationTokenSource?> {
    override fun create(parcel: Parcel) = null
    override fun CancellationTokenSource?.write(parcel: Parcel, flags: Int) = Unit
}
