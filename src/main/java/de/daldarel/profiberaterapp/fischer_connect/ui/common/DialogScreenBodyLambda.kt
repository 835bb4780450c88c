/*
 * Packages a dialog screen body as a composable function object. Invoking it draws a Column with
 * the theme's default background, then passes AnimateScreenVertical a DialogScreenHeaderLambda
 * built from the same title, dismiss callback, header padding and content. The constructor values
 * are only forwarded, and the object keeps no other state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import de.daldarel.profiberaterapp.theme.defaultBackground

class DialogScreenBodyLambda(
    private val modifier: Modifier,
    private val title: String,
    private val onDismissed: () -> Unit,
    private val verticalHeaderPadding: Dp,
    private val content: @Composable ColumnScope.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The background is chained after the caller's modifier, so the caller's modifiers come
        // first in the chain.
        Column(
            modifier = modifier.background(MaterialTheme.colors.defaultBackground()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AnimateScreenVertical(
                content = DialogScreenHeaderLambda(
                    title = title,
                    onDismissed = onDismissed,
                    verticalHeaderPadding = verticalHeaderPadding,
                    content = content,
                ),
            )
        }
    }
}
