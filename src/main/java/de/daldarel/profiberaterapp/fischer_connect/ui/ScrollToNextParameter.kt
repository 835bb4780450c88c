/*
 * Scrolls to whichever parameter comes next after previousId in vertical order.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.ScrollState

suspend fun ScrollToNextParameter(
    previousId: String,
    parameterPositionsMap: Map<String, Int>,
    scrollState: ScrollState
) {
    val positionsListSorted =
        parameterPositionsMap.toList().sortedWith(ByPositionComparator<Pair<String, Int>>())
    val parameterIndex = positionsListSorted.indexOfFirst { item ->
        item.first == previousId
    }
    // With positions a=0, b=300 and c=120, previousId a gives c at 120. An unknown previousId
    // yields index -1, so the topmost parameter is chosen, and after the last parameter nothing
    // scrolls.
    val idOfNextItem = positionsListSorted.getOrNull(parameterIndex + 1)?.first
    if (idOfNextItem != null) {
        parameterPositionsMap[idOfNextItem]?.let { yPosition ->
            scrollState.animateScrollTo(yPosition)
        }
    }
}
