/*
 * Maps a refresh request to a view-model event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.RequestRefreshDocumentationEvent
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

private object RefreshRequestMapper
    : (Fragment, CdEditFirestopDocumentViewModel.State, ViewModelFragment.ScreenOrientation) -> CdEditFirestopDocumentViewModel.Event
{
    override operator fun invoke(
        fragment: Fragment,
        state: CdEditFirestopDocumentViewModel.State,
        orientation: ViewModelFragment.ScreenOrientation)
        : CdEditFirestopDocumentViewModel.Event
    {
        // Fragment, state and orientation are all ignored, so every call returns the same
        // RequestRefresh event. That event can be returned here because it is a
        // CdEditFirestopDocumentViewModel.Event.
        return RequestRefreshDocumentationEvent.RequestRefresh
    }
}
