/*
 * Adapts column-scoped content to a (ColumnScope, Dp) composable: invoking it runs the content in
 * the given scope and ignores the padding.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

class DialogScreenContentLambda(
    private val content: @Composable ColumnScope.() -> Unit,
) : @Composable (ColumnScope, Dp) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, headerPadding: Dp) {
        content.invoke(scope)
    }
}
