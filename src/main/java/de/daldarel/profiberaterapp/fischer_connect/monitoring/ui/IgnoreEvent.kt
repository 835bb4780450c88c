/*
 * Event callback that drops every CmAreasViewModel event, for callers that need no handling.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel

internal object IgnoreEvent : (CmAreasViewModel.Event) -> Unit {
    override fun invoke(event: CmAreasViewModel.Event) {}
}
