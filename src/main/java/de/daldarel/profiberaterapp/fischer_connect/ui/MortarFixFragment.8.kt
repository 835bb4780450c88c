package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerRed

/**
 * Extra top space given only to the first section.
 */
private val gradientHeight = 24.dp

// Draws a group's title and optional subtitle and reports the section's vertical
// position within its parent to the caller.
@Composable
fun SectionTitle(
    group: Group,
    index: Int,
    onPositioned: (positionY: Float) -> Unit,
) {
    // The padding sits before onGloballyPositioned, so the callback measures the padded content.
    // With no top padding, the reported y still equals the section's top edge.
    val modifier = Modifier.padding(start = Spacing.L, bottom = Spacing.XL)
    // The positioning callback is kept across recompositions until onPositioned changes.
    val positioned: (LayoutCoordinates) -> Unit =
        remember(onPositioned) { { coordinates -> onPositioned(coordinates.positionInParent().y) } }

    Column(
        modifier = modifier.onGloballyPositioned(positioned),
        verticalArrangement = Arrangement.spacedBy(Spacing.XS),
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first section gets the spacer. It sits inside the Column, so it makes the
        // section taller but does not change the reported y.
        if (index == 0) {
            Spacer(Modifier.height(gradientHeight))
        }
        Text(
            text = stringResource(group.titleId),
            style = MaterialTheme.typography.h2.color(MaterialTheme.colors.fischerRed()),
        )
        if (group.subtitleId != null) {
            Text(text = stringResource(group.subtitleId!!), style = MaterialTheme.typography.subtitle2)
        }
    }
}
