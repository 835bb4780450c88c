/*
 * Reads the controller component's slice out of the chat fragment state, the counterpart of
 * ChatStateWithControllerComponent, which writes it back.
 */
package de.daldarel.profiberaterapp.chat

import de.daldarel.profiberaterapp.chat.ChatFragment.State
import de.daldarel.profiberaterapp.chat.components.ControllerComponent

internal object ControllerComponentStateSelector : (State) -> ControllerComponent.State {
    override fun invoke(state: State) = state.controllerComponentState
}
