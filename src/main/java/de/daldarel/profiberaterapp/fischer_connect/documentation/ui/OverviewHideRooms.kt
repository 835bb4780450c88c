/*
 * Builds a callback that hides the rooms by setting the shared state to false.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

internal fun overviewHideRooms(isUseRoomsVisible: MutableState<Boolean>): () -> Unit = {
  isUseRoomsVisible.value = false
}
