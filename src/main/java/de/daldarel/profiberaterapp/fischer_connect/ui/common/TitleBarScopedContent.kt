/*
 * Adapts a composable with a ColumnScope receiver into one that takes that scope as a plain
 * parameter and passes it back as receiver.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class TitleBarScopedContent constructor(private val content: @Composable ColumnScope.() -> Unit) :
    @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        content(scope)
    }
}
