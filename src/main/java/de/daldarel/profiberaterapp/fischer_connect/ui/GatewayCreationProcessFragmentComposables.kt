/*
 * Wraps ScanHelpDescription in a stored lambda with a ColumnScope receiver, so it fits a
 * Column-scoped content slot on the gateway creation screen.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScanHelpDescription

internal object ComposableSingletonsGatewayCreationProcessFragmentKt {

    internal val scanHelpDescription: @Composable ColumnScope.() -> Unit =
        {
            ScanHelpDescription()
        }
}
