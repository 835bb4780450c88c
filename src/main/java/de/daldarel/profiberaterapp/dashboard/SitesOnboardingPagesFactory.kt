/*
 * Builds the sites onboarding pager pages for a given pager state.
 */
package de.daldarel.profiberaterapp.dashboard

import com.google.accompanist.pager.PagerState
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.sitesOnboardingPages
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel

object SitesOnboardingPagesFactory :
    (PagerState, () -> Unit) -> List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {

    /**
     * Passes LoginRedirectAction to sitesOnboardingPages as the callback object.
     */
    override fun invoke(pagerState: PagerState, onAction: () -> Unit) =
        sitesOnboardingPages(pagerState, LoginRedirectAction)
}
