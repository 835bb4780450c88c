/*
 * Packages everything the ambiguous-step scroll needs into a no-argument callback. Invoking it
 * starts a coroutine in the given scope that runs ScrollToAmbiguousStep, so the call returns at
 * once while the snackbar dismissal and animated scroll run asynchronously.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchScrollToAmbiguousStep(
    private val coroutineScope: CoroutineScope,
    private val screen: MortarFixViewModel.State.IsShowScreen,
    private val snackbarHostStateDelegate: MutableState<SnackbarHostState>,
    private val parameterPositionsMap: Map<String, Int>,
    private val scrollState: ScrollState
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // A launch is needed because the scroll animation suspends, and invoke itself cannot
        // suspend.
        coroutineScope.launch {
            ScrollToAmbiguousStep(
                screen = screen,
                snackbarHostStateDelegate = snackbarHostStateDelegate,
                parameterPositionsMap = parameterPositionsMap,
                scrollState = scrollState
            )
        }
    }
}
