/*
 * Adapts ComposeScannerViewModel.effects to the effects function type, binding the result service
 * and application given at construction to every request.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.scanner.ComposeScannerViewModel
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

internal class ComposeScannerEffects(
        private val scannerResultService: ScannerResultService,
        private val application: ProfiApplication
) : (CoroutineScope, ComposeScannerViewModel.Request) -> InfallibleFlow<ComposeScannerViewModel.Event> {

    /**
     * The coroutine scope argument is not passed on; only the request varies between calls.
     */
    override fun invoke(
            scope: CoroutineScope,
            request: ComposeScannerViewModel.Request
    ) = ComposeScannerViewModel.effects(request, scannerResultService, application)
}
