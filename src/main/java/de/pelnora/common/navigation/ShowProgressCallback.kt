/*
 * Turns a progress request into a ShowProgress action on a weakly held dispatcher; once that
 * dispatcher is collected, calls do nothing.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxDispatch
import java.lang.ref.WeakReference

internal class ShowProgressCallback(private val dispatcherRef: WeakReference<FluxDispatch<DialogControllerComponent.Action>>): (Boolean) -> Unit {
    override fun invoke(showProgress: Boolean) {
        dispatcherRef.get()?.dispatch(DialogControllerComponent.Action.ShowProgress(showProgress))
    }
}
