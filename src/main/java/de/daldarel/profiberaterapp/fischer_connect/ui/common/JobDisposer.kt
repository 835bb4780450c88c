/*
 * Cancels the wrapped coroutine job when a Compose disposable effect is disposed.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class JobDisposer(private val job: Job): DisposableEffectResult {
    override fun dispose() {
        job.cancel()
    }
}
