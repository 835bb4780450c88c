/*
 * Supplies one shared handler object that accepts a CmSitesViewModel.Event.Ui and returns Unit.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel

internal object CmSitesUiEventLambda : (CmSitesViewModel.Event.Ui) -> Unit {
    override fun invoke(event: CmSitesViewModel.Event.Ui) {
    }
}
