/*
 * Builds a full-screen scaffold: an optional title sits above either the data content or the
 * empty-state content, and a create button and a loading screen can be layered over it. The state
 * lambdas are read while this composable composes, and the results decide which pieces are
 * composed. The button reports its icon's centre to the caller through onActionButtonPositioned.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground

@Composable
fun DefaultContentScreen(
    title: (@Composable () -> Unit)? = null,
    hasData: () -> Boolean,
    isLoading: () -> Boolean,
    showActionButton: () -> Boolean = { true },
    onCreateButtonClicked: () -> Unit,
    onActionButtonPositioned: (Position) -> Unit = {},
    noDataScreen: @Composable () -> Unit,
    dataScreen: @Composable ColumnScope.() -> Unit
) {
    // Box children are drawn in the order they are declared, so the button is drawn above the
    // content. BottomEnd alignment puts the button in the bottom end corner.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colors.defaultBackground())
            .fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            title?.invoke()
            // Only one of dataScreen or noDataScreen is composed, so the empty state and the data
            // are never shown together.
            if (hasData()) {
                dataScreen()
            } else {
                noDataScreen()
            }
        }

        // When this returns false, no button is composed, so onActionButtonPositioned is never
        // called.
        if (showActionButton()) {
            FloatingActionButton(
                onClick = onCreateButtonClicked,
                modifier = Modifier.padding(Spacing.L),
                backgroundColor = MaterialTheme.colors.primary,
                contentColor = MaterialTheme.colors.onPrimary
            ) {
                // Example: an icon at root offset (100, 200) with size 48 by 48 is reported at
                // (124, 224).
                Image(
                    painter = painterResource(R.drawable.ic_plus),
                    contentDescription = null,
                    // Reports the center of the icon rather than its top-left corner
                    modifier = Modifier.onGloballyInRootPositioned { position ->
                        onActionButtonPositioned(
                            position.copy(
                                rootOffset = Offset(
                                    position.rootOffset.x + position.size.width / 2,
                                    position.rootOffset.y + position.size.height / 2
                                )
                            )
                        )
                    },
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary)
                )
            }
        }

        // Declared last, so the loading screen is drawn over both the content and the button.
        if (isLoading()) {
            DefaultLoadingScreen()
        }
    }
}
