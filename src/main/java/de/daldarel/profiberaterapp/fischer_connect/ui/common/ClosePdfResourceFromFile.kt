/*
 * Callable object that closes the PdfResources held by a produceState scope, doing the close in a
 * coroutine on the IO dispatcher.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClosePdfResourceFromFile(
    private val launchScope: CoroutineScope,
    private val produceScope: ProduceStateScope<PdfResources?>
) : () -> Unit {
    override fun invoke() {
        launchScope.launch(Dispatchers.IO) {
            // The value is read when the coroutine runs, not when invoke is called; null means
            // nothing is closed.
            produceScope.value?.close()
        }
    }

}
