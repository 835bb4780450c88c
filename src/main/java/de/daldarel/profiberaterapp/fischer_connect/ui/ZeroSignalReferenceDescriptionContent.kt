/*
 * Renders ZeroSignalReference in the fixed Description reference mode, with four empty lambdas, so
 * none of its callbacks do anything.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel

internal val zeroSignalReferenceDescriptionContent: @Composable () -> Unit = {
    val dummyState = SensorDiscCreationProcessViewModel.State.ReferenceMode.Description
    ZeroSignalReference(dummyState, {}, {}, {}, {})
}
