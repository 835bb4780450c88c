/*
 * Adapts caller-supplied title bar settings to TitleBarAppearance. It wraps the optional dismiss
 * callback in a non-null action and the column content in a function object.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class TitleBarDialogScreenContent constructor(
    private val title: String,
    private val headerBackgroundColor: Color,
    private val onBackPressed: () -> Unit,
    private val onDismissed: (() -> Unit)?,
    private val content: @Composable ColumnScope.() -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on onDismissed, so the wrapper is reused until a different callback instance
        // arrives; a null callback still yields an action that does nothing.
        val dismissAction = remember(onDismissed) { TitleBarSecondaryDismissAction(onDismissed) }
        TitleBarAppearance(
            title = title,
            headerBackgroundColor = headerBackgroundColor,
            onBackPressed = onBackPressed,
            onDismissed = dismissAction,
            content = TitleBarScopedContent(content)
        )
    }
}
