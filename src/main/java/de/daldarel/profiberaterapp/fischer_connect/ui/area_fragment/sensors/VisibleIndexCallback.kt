/*
 * Handles a Position callback for one list item and forwards it to onPortPositioned with a flag.
 * The flag is false when isVisibleIndex treats the item as the fully first visible one, and true
 * when a changed position is reported later. prevFirstIndex is shared state across calls: the
 * first-visible branch sets it to index.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem
import de.daldarel.profiberaterapp.util.compose.isVisibleIndex

private class VisibleIndexCallback(
    private val firstVisibleItemIndex: FullyFirstVisibleItem?,
    private val index: Int,
    private val prevFirstIndex: MutableState<Int?>,
    private val onPortPositioned: (Position, Boolean) -> Unit
) : (Position) -> Unit {
    override fun invoke(position: Position) {
        firstVisibleItemIndex.isVisibleIndex(
            index,
            onNotFirstVisible = {
                val prev = prevFirstIndex.value
                if (prev != null) {
                    // Report the port again once the list has scrolled away from the remembered first index
                    if (prevFirstIndex.value != firstVisibleItemIndex?.value) {
                        // The true flag marks a report made after the item stopped being the first
                        // visible one.
                        onPortPositioned(position, true)
                        // Once cleared, later not-first-visible calls report nothing until the
                        // item is first visible again.
                        prevFirstIndex.value = null
                    }
                }
            },
            onFirstVisible = {
                onPortPositioned(position, false)
                prevFirstIndex.value = index
            }
        )
    }

}
