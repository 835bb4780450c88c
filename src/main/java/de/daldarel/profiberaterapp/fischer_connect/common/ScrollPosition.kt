/*
 * A parcelable sealed choice between two stateless scroll targets: the first position, or keeping
 * the current one.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class ScrollPosition : Parcelable {

    @Parcelize
    object FirstPosition : ScrollPosition()

    @Parcelize
    object KeepPosition : ScrollPosition()
}
