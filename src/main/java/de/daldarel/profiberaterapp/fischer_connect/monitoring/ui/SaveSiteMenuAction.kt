/*
 * A stateless function object that, when invoked, always returns the `SaveSiteAndReturnResult` UI
 * event.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

object SaveSiteMenuAction : () -> CmEditSiteViewModel.Event {
	override fun invoke(): CmEditSiteViewModel.Event {
		return CmEditSiteViewModel.Event.Ui.SaveSiteAndReturnResult
	}
}
