/*
 * Turns component lifecycle, result and permission events into optional actions. Subclasses
 * override only the hooks they care about, and every default returns null.
 */
package de.pelnora.common.util.flux

import de.pelnora.common.navigation.DialogIdentifier
import java.util.HashMap

abstract class LifecycleActions<A : FluxComponent.Action> {
    open fun onStartAction() : A? = null
    open fun onWillAppearAction() : A? = null
    open fun onWillDisappearAction() : A? = null
    open fun onActivityResultAction(activityResult: ActivityResult) : A? = null
    open fun onDestroyAction() : A? = null
    open fun onRequestPermissionsResultAction(requestCode: Int, results: HashMap<String, Int>): A? = null
    open fun onCreateAction() : A? = null
    /**
     * The result is untyped, so an override has to check or cast it for the given identifier.
     */
    open fun onDialogResultAction(identifier: DialogIdentifier, result: Any?) : A? = null
    open fun onStackComponentResultAction(result: Any?) : A? = null
}
