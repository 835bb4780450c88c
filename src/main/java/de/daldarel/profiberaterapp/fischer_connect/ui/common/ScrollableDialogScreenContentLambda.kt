/*
 * Adapts scrolling content to the (ColumnScope, Dp) composable shape that DialogAppearance
 * receives. Invoking it opens a new top-aligned, start-aligned Column. It then runs the content
 * there with the header padding it is given and the scroll state supplied at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class ScrollableDialogScreenContentLambda(
    private val scrollableContent: @Composable ColumnScope.(
        verticalHeaderPadding: Dp,
        scrollState: ScrollState,
    ) -> Unit,
    private val scrollState: ScrollState,
) : @Composable (ColumnScope, Dp) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, headerPadding: Dp) {
        // The content runs in its own column scope, not the one passed in
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Unlike DialogScreenContentLambda, this forwards the padding, leaving the content to
            // decide how to use it.
            scrollableContent(headerPadding, scrollState)
        }
    }
}
