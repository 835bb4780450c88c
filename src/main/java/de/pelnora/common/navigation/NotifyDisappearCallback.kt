/*
 * Notifies disappearance for the top dialog by passing the stack's last index, -1 when empty, to
 * notifyDisappear and returning its Task.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.util.flux.FluxChildComponentInternal
import kotlin.jvm.internal.Ref

internal class NotifyDisappearCallback(
    private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>?>>
): (DialogControllerComponent.State) -> Task<Unit> {
    override fun invoke(state: DialogControllerComponent.State): Task<Unit> {
        return notifyDisappear(childComponents, state, state.stack.lastIndex)
    }
}
