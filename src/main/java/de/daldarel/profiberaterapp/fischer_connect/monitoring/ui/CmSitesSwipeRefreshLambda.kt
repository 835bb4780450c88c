package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel

internal object CmSitesSwipeRefreshLambda : () -> Unit {
    override fun invoke() {
        CdSitesViewModel.Event.Ui.SwipeRefreshRequested
    }
}
