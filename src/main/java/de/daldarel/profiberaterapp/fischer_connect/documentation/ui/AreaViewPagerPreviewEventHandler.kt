/*
 * Ignores every CdAreaViewModel event it receives, giving a no-op callback where an onEvent
 * parameter is required.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel

internal object AreaViewPagerPreviewEventHandler :
    (CdAreaViewModel.Event) -> Unit {
    override fun invoke(event: CdAreaViewModel.Event) {}
}
