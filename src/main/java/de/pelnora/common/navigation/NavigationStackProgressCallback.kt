/*
 * Turns a show-progress flag into a ShowProgress action on the navigation stack dispatcher, and
 * does nothing once the weak reference to that dispatcher has been cleared.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch

import java.lang.ref.WeakReference

/**
 * Callback when the progress changes
 */
internal class NavigationStackProgressCallback(private val dispatcherRef: WeakReference<FluxDispatch<NavigationStackComponent.Action>>):
    (Boolean) -> Unit {
    override fun invoke(showProgress: Boolean) {
        dispatcherRef.get()?.dispatch(NavigationStackComponent.Action.ShowProgress(showProgress))
    }
}
