/*
 * Wraps a child component as a dispatch function: the action goes to the child when it implements
 * FluxDispatch, and otherwise TaskExtensions.unit is returned.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch

internal class NavigationStackChildDispatchHandler(
    private val internal: FluxChildComponentInternal<*, *, *>
) :
    Function1<FluxComponent.Action, Task<*>> {

    override fun invoke(action: FluxComponent.Action): Task<*> =
        ((internal as? FluxDispatch<FluxComponent.Action>)?.dispatch(action) ?: TaskExtensions.unit)
}
