/*
 * Effects function for the onboarding view model: it ignores both the coroutine scope and the
 * request, and returns whatever OnboardingViewModel.effects() produces.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope

object OnboardingViewModelEffects :
    (CoroutineScope, OnboardingViewModel.Request) -> InfallibleFlow<*> {

    override fun invoke(
        coroutineScope: CoroutineScope,
        request: OnboardingViewModel.Request
    ): InfallibleFlow<*> {
        return OnboardingViewModel.effects()
    }

}
