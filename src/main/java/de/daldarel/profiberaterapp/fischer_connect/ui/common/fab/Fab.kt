/*
 * Draws Material floating action buttons pinned to the bottom-end corner, with the icon drawn from
 * an IconFab drawable resource. One overload aligns inside the caller's Box; the other creates its
 * own full-size Box. DefaultAddEditFloatingActionButton turns a StackedButton into an IconFab
 * through icon() and passes it to the Box-creating overload.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.fab

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.StackedButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.icon
import de.daldarel.profiberaterapp.theme.AppTheme

/**
 * A BoxScope extension, so align places the button in the caller's Box; the caller's modifier is
 * chained after the alignment with then.
 */
@Composable
fun BoxScope.DefaultFloatingActionButton(
    modifier: Modifier = Modifier,
    icon: IconFab = IconFab.Plus,
    backgroundColor: Color = MaterialTheme.colors.primary,
    onClick: () -> Unit,
) {
    FloatingActionButton(
        onClick = onClick,
        modifier =
            Modifier
                .align(Alignment.BottomEnd)
                .then(modifier),
        backgroundColor = backgroundColor,
    ) {
        Icon(painterResource(icon.drawable), "contentDescription")
    }
}

/**
 * Without a BoxScope, the button sits in a Box that fills the available space, so bottom-end means
 * the corner of the whole parent; the background is always the theme primary colour.
 */
@Composable
fun DefaultFloatingActionButton(
    modifier: Modifier = Modifier,
    icon: IconFab = IconFab.Plus,
    onClick: () -> Unit,
) {
    Box(
        Modifier.fillMaxSize(),
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .then(modifier),
            backgroundColor = MaterialTheme.colors.primary,
        ) {
            Icon(painterResource(icon.drawable), "contentDescription")
        }
    }
}

/**
 * Uses the overload without BoxScope, so the button gets its own full-size Box.
 */
@Composable
fun DefaultAddEditFloatingActionButton(
    modifier: Modifier = Modifier,
    stackedButton: StackedButton,
    onClick: () -> Unit,
) {
    // Buttons without an associated icon are not shown
    stackedButton.icon()?.let { fab ->
        DefaultFloatingActionButton(modifier = modifier, icon = fab, onClick = onClick)
    }
}

@Preview
@Composable
fun PreviewFloatingActionButton() {
    AppTheme {
    }
}
