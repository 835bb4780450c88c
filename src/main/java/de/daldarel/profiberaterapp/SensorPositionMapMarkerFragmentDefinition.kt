/*
 * Creates the sensor position map marker fragment from a State.Show value passed directly as a
 * definition parameter; if no such value is present, a DefinitionParameterException naming the
 * Show class is thrown.
 */
package de.daldarel.profiberaterapp

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.ui.SensorPositionMapMarkerFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorPositionMapMarkerViewModel
import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

internal object SensorPositionMapMarkerFragmentDefinition : Function2<Scope, DefinitionParameters, Fragment> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Fragment {
        // getOrNull matches by the Show class, so passing another State subtype or a Bundle here
        // leads to the exception.
        val initial = parameters.getOrNull<SensorPositionMapMarkerViewModel.State.Show>(SensorPositionMapMarkerViewModel.State.Show::class)
            ?: throw DefinitionParameterException(
                "No value found for type '${SensorPositionMapMarkerViewModel.State.Show::class.getFullName()}'"
            )
        return SensorPositionMapMarkerFragment.newInstance(initial)
    }
}
