/*
 * Adapts AppUpdateNeededViewModel.effects() to the effects function type that
 * FeedbackSystemViewModel takes.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.util.services.AppUpdateNeededViewModel
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow

import kotlinx.coroutines.CoroutineScope

internal object AppUpdateNeededEffects :
        (CoroutineScope, AppUpdateNeededViewModel.Request) -> InfallibleFlow<AppUpdateNeededViewModel.Event> {

    /**
     * The scope and request are ignored, so every request is answered by a fresh call to effects()
     * with no arguments.
     */
    override fun invoke(
            scope: CoroutineScope,
            request: AppUpdateNeededViewModel.Request
    ) = AppUpdateNeededViewModel.effects()
}
