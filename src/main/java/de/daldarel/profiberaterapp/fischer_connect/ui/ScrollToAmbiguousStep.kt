/*
 * Dismisses any visible snackbar, then animates the scroll to the recorded vertical position of
 * the process step named by the first ambiguous parameter.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

suspend fun ScrollToAmbiguousStep(
    screen: MortarFixViewModel.State.IsShowScreen,
    snackbarHostStateDelegate: MutableState<SnackbarHostState>,
    parameterPositionsMap: Map<String, Int>,
    scrollState: ScrollState
) {
    snackbarHostStateDelegate.value.currentSnackbarData?.dismiss()
    // Both first calls throw NoSuchElementException if there are no ambiguous parameters or no
    // step id matches.
    val ambiguousStep = screen.data.adviserConfiguration.process.first { step ->
        step.id == screen.data.ambiguousParameters.first().value
    }
    // Nothing scrolls if the step id is null or has no recorded position.
    ambiguousStep.id?.let { stepId ->
        parameterPositionsMap[stepId]?.let { yPosition ->
            scrollState.animateScrollTo(yPosition)
        }
    }
}
