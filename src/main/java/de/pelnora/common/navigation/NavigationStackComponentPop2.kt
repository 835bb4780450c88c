/*
 * Acts as a continuation that takes a go-on flag. When the flag is true, it transforms the store
 * with popTransformer and then chains popResultHandler with the given result. When the flag is
 * false, it returns the shared unit task at once.
 */
package de.pelnora.common.navigation

import android.util.LruCache
import bolts.Task
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import java.util.concurrent.LinkedBlockingQueue

/**
 * The child component cache goes to both the transformer and the result handler, while the queued
 * actions go only to the transformer.
 */
internal class NavigationStackComponentPop2(
    private val thisPop: ExecutionContext<out HasNavigationStack, NavigationStackComponent.State, NavigationStackComponent.Action>,
    private val animated: Boolean,
    private val childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>,
    private val queuedActions: MutableMap<Int, LinkedBlockingQueue<FluxComponent.Action>>,
    private val result: Any?
) : (Boolean) -> Task<Unit> {
    override fun invoke(goOn: Boolean): Task<Unit> {
        return when (goOn) {
            false -> TaskExtensions.unit
            else -> {
                thisPop.store.transform(popTransformer(animated, childComponentCache, queuedActions))
                    .onSuccessResultTask(popResultHandler(result, childComponentCache))
            }
        }
    }
}
