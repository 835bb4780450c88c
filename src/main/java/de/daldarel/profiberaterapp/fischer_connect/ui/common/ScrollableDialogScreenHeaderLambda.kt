/*
 * Scrolling counterpart of DialogScreenHeaderLambda. Invoking it calls DialogAppearance with the
 * title, dismiss callback and header padding, and passes the scrollable content and its
 * ScrollState wrapped in a ScrollableDialogScreenContentLambda.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * The ScrollState comes from the caller instead of being created here, so the caller holds the
 * same instance the content receives.
 */
class ScrollableDialogScreenHeaderLambda(
    private val title: String,
    private val onDismissed: () -> Unit,
    private val verticalHeaderPadding: Dp,
    private val scrollableContent: @Composable ColumnScope.(
        verticalHeaderPadding: Dp,
        scrollState: ScrollState,
    ) -> Unit,
    private val scrollState: ScrollState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DialogAppearance(
            title = title,
            onDismissed = onDismissed,
            verticalHeaderPadding = verticalHeaderPadding,
            content = ScrollableDialogScreenContentLambda(
                scrollableContent = scrollableContent,
                scrollState = scrollState,
            ),
        )
    }
}
