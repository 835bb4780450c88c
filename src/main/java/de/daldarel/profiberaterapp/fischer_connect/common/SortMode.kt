/*
 * A parcelable sealed sort direction, ascending or descending, where each carries an
 * isFirstTimeSwitchable flag that defaults to true.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class SortMode : Parcelable {

    @Parcelize
    data class Asc(val isFirstTimeSwitchable: Boolean = true) : SortMode()

    @Parcelize
    data class Desc(val isFirstTimeSwitchable: Boolean = true) : SortMode()
}
