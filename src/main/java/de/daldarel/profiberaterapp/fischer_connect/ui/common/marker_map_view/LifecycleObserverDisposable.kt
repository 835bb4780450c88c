package de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Disposable that removes an observer from the lifecycle.
 *
 * @param lifecycle Lifecycle where the observer is removed from on disposal
 * @param lifecycleObserver the observer to dispose
 */
class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val lifecycleObserver: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change, so the observer
     * gets no further events after that.
     */
    override fun dispose() {
        lifecycle.removeObserver(lifecycleObserver)
    }
}
