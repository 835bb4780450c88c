package de.pelnora.common.util.livedata

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.pelnora.common.navigation.DialogIdentifier
import de.pelnora.common.util.flux.ActivityResult
import de.pelnora.common.util.handler.MainHandler

/**
 * A LiveData-like implementation which notifies all registered observers ONCE and does not
 * store the results. Observers are bound to the lifecycle of their [LifecycleOwner] and are
 * removed when it is destroyed.
 *
 * Registration and notification are always executed on the main thread.
 */
class ResultCallbacks : ResultCallbacksObserver {

    /**
     * A set of pairs, so registering the same owner and observer twice stores and notifies them
     * once.
     */
    private val resultCallbacksObservers =
        mutableSetOf<Pair<LifecycleOwner, ResultCallbacksObserver>>()

    fun addObserver(
        lifecycleOwner: LifecycleOwner,
        resultCallbacksObserver: ResultCallbacksObserver
    ) {
        MainHandler.executeOnMain {
            // Removes only this owner and observer pair when the owner is destroyed. Other
            // observers of the same owner stay registered.
            val observer = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    resultCallbacksObservers.remove(lifecycleOwner to resultCallbacksObserver)
                }
            }
            resultCallbacksObservers.add(lifecycleOwner to resultCallbacksObserver)
            lifecycleOwner.lifecycle.addObserver(observer)
        }
    }

    /**
     * Each result is forwarded to every registered observer and is not kept. An observer added
     * afterwards never receives it.
     */
    override fun onDialogResultAction(identifier: DialogIdentifier, result: Any?) {
        notifyObservers {
            onDialogResultAction(identifier, result)
        }
    }

    override fun onStackComponentResultAction(result: Any?) {
        notifyObservers {
            onStackComponentResultAction(result)
        }
    }

    override fun onActivityResultAction(activityResult: ActivityResult) {
        notifyObservers {
            onActivityResultAction(activityResult)
        }
    }

    override fun onRequestPermissionsResultAction(
        requestCode: Int,
        results: HashMap<String, Int>
    ) {
        notifyObservers {
            onRequestPermissionsResultAction(requestCode, results)
        }
    }

    /**
     * Runs on the main thread, so it never overlaps with registration or removal, which use the
     * same handler.
     */
    private fun notifyObservers(block: ResultCallbacksObserver.() -> Unit) {
        MainHandler.executeOnMain {
            // The observers are copied into a list first, so the set may change
            // while observer callbacks are executed.
            resultCallbacksObservers.map { it.second }
                .forEach { resultCallbacksObserver ->
                    resultCallbacksObserver.block()
                }
        }
    }
}
