/*
 * Koin definition function that creates a SensorAnchorFragment seeded with the
 * SensorAnchorViewModel.State.Load taken from the definition parameters.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.SensorAnchorFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SensorAnchorFragmentFactory: (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, params: DefinitionParameters): Fragment {

        // Looked up by type, so the parameters must include a SensorAnchorViewModel.State.Load for
        // a fragment to be built.
        val state = params.get<SensorAnchorViewModel.State.Load>()

        return SensorAnchorFragment.newInstance(
            state = state
        )
    }
}
