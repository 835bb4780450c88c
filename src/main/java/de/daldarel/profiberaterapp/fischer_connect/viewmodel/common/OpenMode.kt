/*
 * Marks whether a screen creates a new item or edits one, and is parcelable for saved state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class OpenMode : Parcelable {

    @Parcelize
    object Create : OpenMode()

    @Parcelize
    object Edit : OpenMode()

}
