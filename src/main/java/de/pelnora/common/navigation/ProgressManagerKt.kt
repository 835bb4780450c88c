package de.pelnora.common.navigation

import androidx.lifecycle.LifecycleOwner
import bolts.Task
import de.pelnora.common.tasks.finally
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxComponent

/**
 * Provides access to an instance of [ProgressManager].
 */
fun ProgressManager.asHasProgressManager(): HasProgressManager = object : HasProgressManager {
    override val progressManager: ProgressManager
        get() = this@asHasProgressManager
}

/**
 * Runs the given [task] while showing a progress overlay.
 */
fun <EA, S : FluxComponent.State, A : FluxComponent.Action, T> ExecutionContext<out EA, S, A>.withProgressOverlay(
    task: () -> Task<T>
): Task<T> where EA : HasProgressManager, EA : LifecycleOwner {
    // Without a progress manager the task still runs, with no overlay. `let` ignores
    // startProgress's result and only orders the task after it.
    return args.progressManager?.startProgress(args)
        .let { task() }
        .finally {
            // Chained through finally so the overlay is stopped after the task ends, whether or
            // not it succeeded.
            with(args) { progressManager?.stopProgress(args) }
        }
}
