/*
 * Keeps one column-scoped composable lambda that only shows ScanHelpDescription, so it can be
 * passed as ready-made slot content.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsCameraKt {

    val scanHelpDescription:@Composable() (ColumnScope.() -> Unit) = {
        ScanHelpDescription()
    }

}
