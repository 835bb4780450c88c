/*
 * Koin definition that builds a SensorDiscMeasurementItemFragment from a Load state passed in the
 * definition parameters.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.fischer_connect.ui.SensorDiscMeasurementItemFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SensorDiscMeasurementItemFragmentDefinition :
    (Scope, DefinitionParameters) -> Fragment {

    override fun invoke(factory: Scope, parameters: DefinitionParameters): Fragment {
        // The parameter is found by its type, so the caller must supply a State.Load when it
        // requests the fragment.
        val state = parameters.get<SensorDiscMeasurementItemViewModel.State.Load>()
        return SensorDiscMeasurementItemFragment.newInstance(state)
    }
}
