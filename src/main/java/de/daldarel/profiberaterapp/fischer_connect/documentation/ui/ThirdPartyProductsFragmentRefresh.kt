/*
 * Chooses the event sent when the third-party products screen refreshes.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

object ThirdPartyProductsFragmentRefresh : (
    Fragment,
    ThirdPartyProductsViewModel.State,
    ViewModelFragment.ScreenOrientation
) -> ThirdPartyProductsViewModel.Event {

    /**
     * Ignores the fragment, the state and the screen orientation, so every call gives the same UI
     * refresh event whatever the current state is.
     */
    override operator fun invoke(
        fragment: Fragment,
        args: ThirdPartyProductsViewModel.State,
        screenOrientation: ViewModelFragment.ScreenOrientation
    ) = ThirdPartyProductsViewModel.Event.Ui.Refresh
}
