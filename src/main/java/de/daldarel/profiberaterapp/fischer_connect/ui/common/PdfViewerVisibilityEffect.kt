/*
 * Runs as a suspend effect and marks the viewer visible once PDF resources exist. With null
 * resources it leaves the flag unchanged, and it never clears the flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PdfViewerVisibilityEffect(
    private val pdfResources: PdfResources?,
    private val visibleState: MutableState<Boolean>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // if resources are found, mark the ui as visible
        pdfResources?.let { visibleState.value = true }
    }
}
