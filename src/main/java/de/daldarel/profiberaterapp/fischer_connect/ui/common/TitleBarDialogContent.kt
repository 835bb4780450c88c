/*
 * Keeps the values for a dialog with a title bar and shows them through Content. Content fills a
 * Column with the theme's default background. Inside AnimateScreenVertical, it passes every stored
 * value unchanged to TitleBarDialogInner. The class holds only its constructor values, so each
 * call to Content reads the same values.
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

import de.daldarel.profiberaterapp.theme.defaultBackground

internal class TitleBarDialogContent(
    private val modifier: Modifier,
    private val title: String,
    private val headerBackgroundColor: Long,
    private val onBackPressed: () -> Unit,
    private val onDismissed: () -> Unit,
    private val dirty: Int,
    private val content: @Composable ColumnScope.() -> Unit
) {
    @Composable
    fun Content() {
        Column(
            modifier = modifier.background(MaterialTheme.colors.defaultBackground()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AnimateScreenVertical {
                TitleBarDialogInner(
                    title,
                    headerBackgroundColor,
                    onBackPressed,
                    onDismissed,
                    dirty,
                    content
                )
            }
        }
    }
}
