/*
 * Holds one menu entry's string and drawable resource IDs, its background colour and its click
 * action.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

data class MenuItem(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val backgroundColor: Color,
    val onClick: () -> Unit
)
