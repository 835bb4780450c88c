/*
 * Ignores its Unit argument and runs the captured action through the store as an ActionTransform,
 * returning the store's task for the resulting State.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.navigation.DialogControllerComponent.State
import de.pelnora.common.util.flux.ExecutionContext

private class TransformStoreLambda(
    private val executionContext: ExecutionContext<DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>,
    private val action: DialogControllerComponent.Action
) : Function1<Unit, Task<State>> {
    override fun invoke(p1: Unit): Task<State> =
        executionContext.store.transform(ActionTransform(action))
}
