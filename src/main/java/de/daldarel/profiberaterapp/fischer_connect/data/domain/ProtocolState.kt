/*
 * Models a two-valued protocol state as parcelable singleton objects.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so an exhaustive when needs only Closed and Opened branches.
 */
sealed interface ProtocolState : Parcelable {

    @Parcelize
    object Closed : ProtocolState

    @Parcelize
    object Opened : ProtocolState
}
