/*
 * Resets the swipe state before running the content click callback. Because it suspends, it must
 * be called from a coroutine.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState

@ExperimentalMaterialApi
internal suspend fun swipeMenuContentClick(state: SwipeableState<RevealValue>, onContentClick: () -> Unit) {
  state.reset()
  onContentClick()
}
