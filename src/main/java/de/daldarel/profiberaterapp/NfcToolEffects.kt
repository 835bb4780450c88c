/*
 * Builds the side-effect flow for the NFC tool view model by passing each request to
 * NfcToolViewModel.effects, together with reader-mode, reader-enable and analytics actions bound
 * to the application and Koin scope.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

import org.koin.core.scope.Scope

internal class NfcToolEffects (
    private val application: ProfiApplication,
    private val scope: Scope
) : (CoroutineScope, NfcToolViewModel.Request) -> InfallibleFlow<NfcToolViewModel.Event> {

    override fun invoke(coroutineScope: CoroutineScope, request: NfcToolViewModel.Request): InfallibleFlow<NfcToolViewModel.Event> {
        // New action objects are made per request, and each one looks up the current activity or
        // analytics instance only when it is invoked.
        return NfcToolViewModel.effects (
            request,
            NfcReaderModeCallback(application),
            NfcEnableReaderAction(application),
            AnalyticsLogger(scope)
        )
    }
}
