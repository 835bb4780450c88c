/*
 * Event sink that drops every CdSiteViewModel.Event it receives, so UI wired to it runs with no
 * effect.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel

@Suppress("SpellCheckingInspection")
private object ConstructionSitesAreaScreenUIPreviewEventHandler : (CdSiteViewModel.Event) -> Unit {
    override fun invoke(event: CdSiteViewModel.Event) {
    }
}
