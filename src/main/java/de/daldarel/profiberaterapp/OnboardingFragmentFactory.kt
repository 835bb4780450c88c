/*
 * Koin fragment factory that creates the onboarding fragment from an Initial onboarding state
 * passed as a definition parameter; the scope is not used.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.onboarding.OnboardingFragment
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OnboardingFragmentFactory : (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment =
        OnboardingFragment.newInstance(
            parameters.get<OnboardingViewModel.State.Initial>()
        )
}
