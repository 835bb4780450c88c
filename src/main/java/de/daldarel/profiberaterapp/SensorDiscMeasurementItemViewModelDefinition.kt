/*
 * Builds the FeedbackSystemViewModel for a sensor disc measurement item: its starting state comes
 * from a Bundle in the definition parameters, and each request goes to
 * SensorDiscMeasurementItemViewModel.effects together with a sensor disc repository taken from the
 * scope.
 */
package de.daldarel.profiberaterapp

import android.os.Bundle
import de.pelnora.common.util.get

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SensorDiscMeasurementItemViewModelDefinition :
    (Scope, DefinitionParameters) -> FeedbackSystemViewModel<SensorDiscMeasurementItemViewModel.State, SensorDiscMeasurementItemViewModel.Event, SensorDiscMeasurementItemViewModel.Request> {

    override fun invoke(
        viewModelScope: Scope,
        parameters: DefinitionParameters
    ): FeedbackSystemViewModel<SensorDiscMeasurementItemViewModel.State, SensorDiscMeasurementItemViewModel.Event, SensorDiscMeasurementItemViewModel.Request> {
        return FeedbackSystemViewModel(
            initialState = parameters.get<Bundle>().get<SensorDiscMeasurementItemViewModel.State>(),
            effects = { request ->
                SensorDiscMeasurementItemViewModel.effects(
                    request = request,
                    sensorDiscRepository = viewModelScope.get()
                )
            }
        )
    }
}
