/*
 * Supplies one shared, parameterless composable object whose invoke renders
 * NoConstructionSitesContentScreen with no arguments.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.NoConstructionSitesContentScreen

internal object CmSitesEmptyLambda : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        NoConstructionSitesContentScreen()
    }
}
