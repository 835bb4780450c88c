/*
 * Describes what a text field shows at its trailing end: both variants carry a drawable icon with
 * the same default, and WithUnit adds a unit label; @Parcelize makes each variant Parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.os.Parcelable
import androidx.annotation.DrawableRes
import de.daldarel.profiberaterapp.R
import kotlinx.parcelize.Parcelize

sealed class TrailingBehaviour : Parcelable {

    @get:DrawableRes
    abstract val icon: Int

    @Parcelize
    data class Default(
        @DrawableRes override val icon: Int = R.drawable.ic_delete_text_x
    ) : TrailingBehaviour()

    @Parcelize
    data class WithUnit(
        @DrawableRes override val icon: Int = R.drawable.ic_delete_text_x,
        val unit: String
    ) : TrailingBehaviour()
}
