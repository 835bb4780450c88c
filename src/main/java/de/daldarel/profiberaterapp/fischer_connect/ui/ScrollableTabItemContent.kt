/*
 * A composable tab label that shows a group's title in the normal text colour. The label is bold
 * only when this tab's index equals the current tab index, and normal weight otherwise.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal

private class ScrollableTabItemContent(
    private val group: Group,
    private val index: Int,
    private val currentTabIndex: State<Int>
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(tabScope: ColumnScope) {
        // The title comes from the group's string resource id. Reading currentTabIndex.value
        // during composition makes the label recompose when the selected tab changes, which
        // switches its font weight.
        Text(
            stringResource(group.titleId),
            style = MaterialTheme.typography.subtitle2.color(
                color = MaterialTheme.colors.colorTextNormal()
            ),
            fontWeight = if (currentTabIndex.value == index) FontWeight.Bold else FontWeight.Normal
        )
    }
}
