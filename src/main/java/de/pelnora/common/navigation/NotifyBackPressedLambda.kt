/*
 * Forwards a back press to the dialog at the top of the stack through notifyBackPressed.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.navigation.DialogControllerComponent.State
import de.pelnora.common.util.flux.FluxChildComponentInternal
import kotlin.jvm.internal.Ref

private class NotifyBackPressedLambda(private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>) : Function1<State, Task<Boolean>> {
    /**
     * With an empty stack, lastIndex is -1, and that value is passed on as it is.
     */
    override fun invoke(state: State) = notifyBackPressed(childComponents, state, state.stack.lastIndex)
}
