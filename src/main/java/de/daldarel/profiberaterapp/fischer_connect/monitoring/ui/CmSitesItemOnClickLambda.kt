/*
 * Supplies one shared click-handler object of type (SummaryItem) -> Unit, which CmSitesItemLambda
 * passes as onItemClick.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem

internal object CmSitesItemOnClickLambda : (SummaryItem) -> Unit {
    override fun invoke(item: SummaryItem) {
    }
}
