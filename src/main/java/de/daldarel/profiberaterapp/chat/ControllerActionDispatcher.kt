/*
 * Routes controller component actions into the chat fragment's action stream through a peeking
 * context, so the component never builds fragment actions itself. Every branch returns a Bolts
 * task, either a finished one or the task from dispatch.
 */
package de.daldarel.profiberaterapp.chat

import bolts.Task
import de.pelnora.common.tasks.TaskExtensions
import de.daldarel.profiberaterapp.chat.ChatFragment.Action
import de.daldarel.profiberaterapp.chat.components.ControllerComponent
import de.pelnora.common.util.flux.PeekingContext

internal object ControllerActionDispatcher : (PeekingContext<Action>, ControllerComponent.Action) -> Task<Unit> {
    /**
     * Text-entered and text-empty return a finished task, so nothing reaches the fragment. The other cases
     * map one-to-one to fragment actions.
     */
    override fun invoke(context: PeekingContext<Action>, action: ControllerComponent.Action) =
        when (action) {
            is ControllerComponent.Action.OnTextEntered -> TaskExtensions.unit
            is ControllerComponent.Action.OnTextEmpty -> TaskExtensions.unit
            is ControllerComponent.Action.SendMessage -> context.dispatch(Action.SendMessage(action.message))
            is ControllerComponent.Action.OnCameraClicked -> context.dispatch(Action.OpenCamera)
            is ControllerComponent.Action.OnAddClicked -> context.dispatch(Action.OnAddClicked)
            is ControllerComponent.Action.UserStartsTying -> context.dispatch(Action.UserStartTyping)
        }
}
