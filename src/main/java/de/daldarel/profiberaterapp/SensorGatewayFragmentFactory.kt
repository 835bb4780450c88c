/*
 * Koin definition function that creates a SensorGatewayFragment seeded with the
 * SensorGatewayViewModel.State.Load from the definition parameters.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.SensorGatewayFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SensorGatewayFragmentFactory: (Scope, DefinitionParameters) -> Fragment {
    override fun invoke(scope: Scope, params: DefinitionParameters): Fragment {

        // Resolved by type, so the parameters must contain a SensorGatewayViewModel.State.Load for
        // the fragment to be created.
        val state = params.get<SensorGatewayViewModel.State.Load>()

        return SensorGatewayFragment.newInstance(
            state = state
        )
    }
}
