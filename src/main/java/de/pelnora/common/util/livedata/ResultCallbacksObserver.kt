package de.pelnora.common.util.livedata

import de.pelnora.common.navigation.DialogIdentifier
import de.pelnora.common.util.flux.ActivityResult

/**
 * Receives results forwarded through ResultCallbacks, which calls every method on the main thread.
 */
interface ResultCallbacksObserver {
    /**
     * @param result The result of the dialog identified by [identifier], may be null.
     */
    fun onDialogResultAction(identifier: DialogIdentifier, result: Any?)

    fun onStackComponentResultAction(result: Any?)

    fun onActivityResultAction(activityResult: ActivityResult)

    fun onRequestPermissionsResultAction(
        requestCode: Int,
        results: HashMap<String, Int>
    )
}
