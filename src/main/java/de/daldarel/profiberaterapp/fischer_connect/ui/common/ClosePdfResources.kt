/*
 * Lets a caller close the current PdfResources of a produceState scope without blocking, since the
 * close is launched on IO.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClosePdfResources(
    private val launchScope: CoroutineScope,
    private val produceScope: ProduceStateScope<PdfResources?>
) : () -> Unit {
    override fun invoke() {
        launchScope.launch(Dispatchers.IO) {
            // If the scope holds null, the safe call skips close entirely.
            produceScope.value?.close()
        }
    }
}
