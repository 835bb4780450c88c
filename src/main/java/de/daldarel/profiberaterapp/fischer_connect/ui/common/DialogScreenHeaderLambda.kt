/*
 * Builds a non-scrolling dialog header as a composable function object. Invoking it calls
 * DialogAppearance with the title, dismiss callback and header padding, and wraps the content in a
 * DialogScreenContentLambda.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

class DialogScreenHeaderLambda(
    private val title: String,
    private val onDismissed: () -> Unit,
    private val verticalHeaderPadding: Dp,
    private val content: @Composable ColumnScope.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DialogAppearance(
            title = title,
            onDismissed = onDismissed,
            verticalHeaderPadding = verticalHeaderPadding,
            content = DialogScreenContentLambda(
                content = content,
            ),
        )
    }
}
