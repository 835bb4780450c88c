/*
 * Shared fixed height for building photos, set to 280 density-independent pixels.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.ui.unit.dp

val BUILDING_PHOTO_HEIGHT = 280.dp
