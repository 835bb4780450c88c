/*
 * One swipe menu action: string and drawable resource ids, a background color, and a click value
 * of caller-chosen type E.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

data class SwipeMenuActionButton<E> (
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val backgroundColor: Color,
    val onClickEvent: E,
)
