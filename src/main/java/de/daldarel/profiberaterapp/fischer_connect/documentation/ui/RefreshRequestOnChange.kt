/*
 * Maps any fragment, state and screen orientation to one and the same refresh-request event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.RequestRefreshDocumentationEvent
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

internal object RefreshRequestOnChange : (Fragment, CdEditSiteViewModel.State, ViewModelFragment.ScreenOrientation) -> CdEditSiteViewModel.Event {
    /**
     * All three arguments are ignored, so every change yields
     * RequestRefreshDocumentationEvent.RequestRefresh, returned here as a CdEditSiteViewModel
     * event.
     */
    override fun invoke(fragment: Fragment, state: CdEditSiteViewModel.State, orientation: ViewModelFragment.ScreenOrientation): CdEditSiteViewModel.Event = RequestRefreshDocumentationEvent.RequestRefresh
}
