/*
 * Builds the gateway creation process view model. Its initial state is taken from the Bundle
 * parameter, read the same way GatewayCreationFragmentFactory reads it, and paired with
 * GatewayCreationEffects bound to the requesting scope and the application.
 */
package de.daldarel.profiberaterapp

import de.pelnora.common.util.getOrNull
import android.os.Bundle
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GatewayCreationViewModelFactory(
    private val application: ProfiApplication
) : (Scope, DefinitionParameters) -> FeedbackSystemViewModel<GatewayCreationProcessViewModel.State, GatewayCreationProcessViewModel.Event, GatewayCreationProcessViewModel.Request> {
    override fun invoke(
        scope: Scope,
        parameterAccessor: DefinitionParameters
    ): FeedbackSystemViewModel<GatewayCreationProcessViewModel.State, GatewayCreationProcessViewModel.Event, GatewayCreationProcessViewModel.Request> {
        val args = parameterAccessor.get<Bundle>()
        return FeedbackSystemViewModel(
            initialState = args.getOrNull<GatewayCreationProcessViewModel.State>()
                ?: throw ArgumentNullException(GatewayCreationProcessViewModel.State::class.java.simpleName),
            effects = GatewayCreationEffects(
                viewModel = scope,
                application = application
            )
        )
    }
}
