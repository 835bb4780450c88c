/*
 * Supplies the sites onboarding pages as a function object, which ShowOnboarding places into the
 * onboarding screen's data. It forwards the pager state and the start-now callback unchanged to
 * sitesOnboardingPages.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import com.google.accompanist.pager.PagerState

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.sitesOnboardingPages
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel

internal object SitesOnboardingPagesProvider : (PagerState, () -> Unit) -> List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {
    override fun invoke(
        pagerState: PagerState,
        onStartNow: () -> Unit,
    ): List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {
        return sitesOnboardingPages(pagerState, onStartNow)
    }
}
