/*
 * A composable that can be called like a function and shows a fixed English sample sentence in the
 * theme's subtitle1 text style.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object LongSampleMessageText {
    @Composable
    operator fun invoke() {
        Text("My Message is not to short, because we write more.",style = MaterialTheme.typography.subtitle1)
    }
}
