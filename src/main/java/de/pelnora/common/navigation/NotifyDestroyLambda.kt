/*
 * Wraps the teardown of the top dialog as a stack operation that yields a Boolean task.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.navigation.DialogControllerComponent.State
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.flux.FluxChildComponentInternal
import kotlin.jvm.internal.Ref

// Lets the top dialog disappear and be destroyed, then resolves to true.
private class NotifyDestroyLambda(private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>) : Function1<State, Task<Boolean>> {
    override fun invoke(state: State): Task<Boolean> = state.let {
        // Destroy is chained onto the task returned by disappear, so the two run in that order.
        // The success value is then replaced with the constant true from AlwaysTrueLambda.
        notifyDisappear(childComponents, it, it.stack.lastIndex)
            .notifyDestroy(it, it.stack.lastIndex)
            .onSuccessResult { AlwaysTrueLambda(Unit) }
    }
}
