/*
 * Wraps mortarOnboardingPages in a singleton object. Invoking it with a pager state and a start
 * callback delegates to that function and returns its pages.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import com.google.accompanist.pager.PagerState

import de.daldarel.profiberaterapp.fischer_connect.ui.mortarOnboardingPages
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel

object MortarOnboardingPages :
    ((PagerState, () -> Unit) -> List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>>) by ::mortarOnboardingPages
