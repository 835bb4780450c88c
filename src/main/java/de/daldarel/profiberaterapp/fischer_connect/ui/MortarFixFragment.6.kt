package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.defaultBackground
import kotlinx.coroutines.CoroutineScope

/**
 * Tab row whose selected tab follows the scroll position across the groups.
 */
@Composable
private fun ScrollableTabRowWrapper(
    groups: List<Group>,
    scope: CoroutineScope,
    scrollState: ScrollState
) {
    // Index of the group whose layout range contains the current scroll position, or -1
    val currentTabIndex by remember {
        // derivedStateOf lets readers recompose only when the computed index changes, not on every
        // scrolled pixel.
        derivedStateOf {
            groups.map {
                it.positionInLayout
            }.let {
                // Appending Int.MAX_VALUE gives the last group a range reaching the end, so there
                // is one range per group.
                it + Int.MAX_VALUE
            }.windowed(2, transform = { touples -> IntRange(touples[0], touples[1]) }).indexOfFirst {
                scrollState.value in it
            }
        }
    }
    ScrollableTabRow(
        selectedTabIndex = currentTabIndex,
        modifier = Modifier.wrapContentHeight(),
        backgroundColor = MaterialTheme.colors.defaultBackground(),
        contentColor = MaterialTheme.colors.defaultBackground(),
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[currentTabIndex]),
                color = MaterialTheme.colors.primary
            )
        }

    ) {
        groups.forEachIndexed { index, group ->
            Tab(
                selected = currentTabIndex == index,
                onClick = { onTabClicked(scope, scrollState, group) },
                modifier = Modifier.padding(16.dp),
            ) {
                tabContent(group, index, currentTabIndex)
            }
        }
    }
}
