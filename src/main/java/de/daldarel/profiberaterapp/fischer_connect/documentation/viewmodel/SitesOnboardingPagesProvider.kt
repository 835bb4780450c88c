/*
 * Supplies the onboarding pages for the sites screen by delegating to sitesOnboardingPages with
 * the pager state and start callback. The callback is passed on without being called here.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import com.google.accompanist.pager.PagerState

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.sitesOnboardingPages
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel

/**
 * Because it is an object implementing the function type, it can be passed wherever such a
 * page-building function is expected.
 */
internal object SitesOnboardingPagesProvider : (PagerState, () -> Unit) -> List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {
    override fun invoke(
        pagerState: PagerState,
        onStartNow: () -> Unit
    ): List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>> {
        return sitesOnboardingPages(pagerState, onStartNow)
    }
}
