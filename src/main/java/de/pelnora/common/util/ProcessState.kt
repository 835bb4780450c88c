/*
 * Models the stage of a background process as one of Idle, Loading, Success or Failed. Parceling
 * writes no data, so nothing about the state, not even the Failed exception, survives a round
 * trip.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import de.pelnora.common.util.extensions.toVisibility

sealed class ProcessState : Parcelable {

    object Idle : ProcessState()

    object Loading : ProcessState()

    object Success : ProcessState()

    data class Failed(val exception: Exception) : ProcessState()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        // every state is restored as Idle
        @JvmField
        val CREATOR: Parcelable.Creator<ProcessState> = object : Parcelable.Creator<ProcessState> {
            override fun createFromParcel(parcel: Parcel): ProcessState {
                return Idle
            }

            override fun newArray(size: Int): Array<ProcessState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Passes true to toVisibility only for Loading, with View.GONE as the default hidden value.
     */
    fun toVisibility(hidden: Int = View.GONE): Int = (this == Loading).toVisibility(hidden)
}
