/*
 * Effect handler for the product family view model: given a request, it delegates to
 * NgProductFamilyViewModel.effects, which produces the flow of events the view model consumes.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

/**
 * Effects for [NgProductFamilyViewModel]
 */
class NgProductFamilyEffects(private val scope: Scope, private val application: ProfiApplication) :
    (CoroutineScope, NgProductFamilyViewModel.Request) -> InfallibleFlow<NgProductFamilyViewModel.Event> {
    /**
     * The Apollo repository and catalog service are resolved from the Koin scope on every request,
     * and application::getString is passed so the effects can load string resources.
     */
    override fun invoke(
        coroutineScope: CoroutineScope,
        request: NgProductFamilyViewModel.Request
    ): InfallibleFlow<NgProductFamilyViewModel.Event> =
        NgProductFamilyViewModel.effects(
            request = request,
            apolloRepository = scope.get(),
            catalogService = scope.get(),
            application::getString
        )
}
