/*
 * Supplies the event for a refresh request as a fixed function of fragment, state and screen
 * orientation. As an object it keeps no state, and one instance serves every caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.RequestRefreshEvent
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

/**
 * Always request a refresh, regardless of fragment, state and orientation
 */
internal object RefreshRequestHandler
    : (
    @Suppress("UNUSED_PARAMETER") Fragment,
    @Suppress("UNUSED_PARAMETER") CmEditSiteViewModel.State,
    @Suppress("UNUSED_PARAMETER") ViewModelFragment.ScreenOrientation,
) -> CmEditSiteViewModel.Event {
    // None of the arguments is read, so the same RequestRefresh event is returned for any input.
    override fun invoke(
        fragment: Fragment,
        state: CmEditSiteViewModel.State,
        orientation: ViewModelFragment.ScreenOrientation,
    ) =
        RequestRefreshEvent.RequestRefresh
}
