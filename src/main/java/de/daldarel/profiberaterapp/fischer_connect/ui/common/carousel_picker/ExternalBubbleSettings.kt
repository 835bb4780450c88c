package de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Extra settings for the bubble: an additional message and its bottom padding
 */
data class ExternalBubbleSettings(val message: String = "", val bottomPadding: Dp = 0.dp)
