package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.LabelsView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * Full-width clickable row for one area. Its position in the root is reported through the
 * callback, which does nothing by default.
 */
@Composable
fun ConstructionSiteAreaItemUI(
    modifier: Modifier = Modifier,
    item: AreaListItem,
    onGloballyInRootPositioned: (position: Position) -> Unit = {},
    onItemClick: (item: AreaListItem) -> Unit
) {
    // fillMaxWidth comes before the position modifier, so the reported position covers the full
    // row width. The click target is the outer Box, so the whole row responds, including the
    // padded area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyInRootPositioned(onGloballyInRootPositioned = onGloballyInRootPositioned)
            .clickable { onItemClick(item) },
        contentAlignment = Alignment.TopStart,
    ) {
        // In the Ui modifier, background is applied before padding, so the grey fill also covers
        // the padding.
        with(item) {
            // Map the list item to the displayed area item
            AreaItem(
                name = name,
                labels = labels,
                lastModifiedAt = lastModifiedAt,
                lastModifiedBy = lastModifiedBy,
            ).Ui(
                modifier = Modifier
                    .background(MaterialTheme.colors.fischerGrey2())
                    .padding(horizontal = Spacing.M, vertical = Spacing.L)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * Shows the name, then the labels, then the modification time and author stacked below.
 */
@Composable
fun AreaItem.Ui(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = name,
            style = MaterialTheme.typography.h3,
        )
        LabelsView(
            modifier = Modifier
                .padding(top = Spacing.S)
                .fillMaxWidth(),
            labels = labels,
        )
        // Keeps the time and author together in their own group, with no spacing between them.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = lastModifiedAt.formatted(tendsToBeUpdated = true),
                modifier = Modifier.padding(end = Spacing.XS),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = lastModifiedBy,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
