/*
 * Wraps one NavigationMenu in a Parcelable value for passing through Android bundles.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProtocolMenu(
    val menu: NavigationMenu
) : Parcelable
