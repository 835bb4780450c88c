/*
 * Supplies one shared no-argument callback object whose body refers to
 * CmSitesViewModel.Event.Ui.SwipeRefreshRequested.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel

internal object CmSitesSwipeRefreshLambda : () -> Unit {
    override fun invoke() {
        CmSitesViewModel.Event.Ui.SwipeRefreshRequested
    }
}
