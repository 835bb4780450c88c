/*
 * Models a paged load as idle, loading a next page or a refresh, succeeded, or failed with an
 * exception, as a parcelable sealed hierarchy.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

sealed class PageableProcessState : Parcelable {
    object Idle : PageableProcessState()
    /**
     * Two loading objects let observers tell appending a page apart from reloading.
     */
    sealed class Loading : PageableProcessState() {
        object NextPage : Loading()
        object Refresh : Loading()
    }
    object Success : PageableProcessState()
    /**
     * The exception is dropped when parceled, so only in-memory state keeps it.
     */
    data class Failed(val exception: Exception) : PageableProcessState()

    /**
     * No file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    companion object {
        // Nothing is written; any restored state starts again as Idle.
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageableProcessState> {
            override fun createFromParcel(parcel: Parcel): PageableProcessState = Idle

            override fun newArray(size: Int) = arrayOfNulls<PageableProcessState>(size)
        }
    }
}
