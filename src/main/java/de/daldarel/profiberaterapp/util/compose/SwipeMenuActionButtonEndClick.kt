/*
 * Resets the swipe state first, then passes the item to the end-side action callback.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.material.SwipeableState

internal suspend fun swipeMenuActionButtonEndClick(
  state: SwipeableState<RevealValue>,
  onItemActionClick: (Any?) -> Unit,
  item: Any?
) {
  state.reset()
  onItemActionClick(item)
}
