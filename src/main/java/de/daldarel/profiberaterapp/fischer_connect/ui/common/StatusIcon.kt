/*
 * Pairs a drawable resource id, which lint checks through @DrawableRes, with a Compose Color.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class StatusIcon(
    @DrawableRes val icon: Int,
    val color: Color,
)
