/*
 * Merges the controller component's child state back into the chat fragment state, changing only
 * controllerComponentState and keeping every other field.
 */
package de.daldarel.profiberaterapp.chat

import de.daldarel.profiberaterapp.chat.ChatFragment.State
import de.daldarel.profiberaterapp.chat.components.ControllerComponent

internal object ChatStateWithControllerComponent : (State, ControllerComponent.State) -> State {
    override fun invoke(parent: State, child: ControllerComponent.State) =
        parent.copy(controllerComponentState = child)
}
