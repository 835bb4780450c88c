/*
 * Koin fragment factory that creates the update-teaser fragment from a Show state supplied as a
 * definition parameter; the Koin scope is not used.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserFragment
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateTeaserFragmentFactory : (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment =
        UpdateTeaserFragment.newInstance(
            parameters.get<UpdateTeaserViewModel.State.Show>()
        )

}
