/*
 * Renders a dialog screen as a full-size box holding a themed, vertically scrolling column of
 * header-wrapped content, with floating content drawn over it. The one ScrollState drives the
 * column's scrolling and is also handed to the header lambda along with scrollableContent, so that
 * content can see the same scroll position.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import de.daldarel.profiberaterapp.theme.defaultBackground

class ScrollableDialogScreenContent constructor(
    private val modifier: Modifier,
    private val scrollState: ScrollState,
    private val floatingContent: @Composable BoxScope.() -> Unit,
    private val title: String,
    private val onDismissed: () -> Unit,
    private val verticalHeaderPadding: Dp,
    private val scrollableContent: @Composable ColumnScope.(Dp, ScrollState) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Fills the screen so floatingContent is laid out over the whole area, not just the
        // column's bounds.
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The caller's modifier comes first, so its size and padding apply outside the
            // background and the scroll.
            Column(
                modifier = modifier
                    .background(MaterialTheme.colors.defaultBackground())
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AnimateScreenVertical(false) {
                    // The header lambda object is created anew on each run of the animation block
                    // and invoked right away.
                    ScrollableDialogScreenHeaderLambda(
                        title,
                        onDismissed,
                        verticalHeaderPadding,
                        scrollableContent,
                        scrollState
                    )()
                }
            }
            // Drawn after the column so it stays on top of the scrolling content
            floatingContent()
        }
    }
}
