/*
 * Sets chatInfo.isActive to isPaused only while the chat is active. For example, active true with
 * isPaused false gives false, and an inactive chat stays inactive.
 */
package de.daldarel.profiberaterapp.chat

import de.daldarel.profiberaterapp.chat.ChatFragment.State

class PauseStateUpdate(private val isPaused: Boolean) : (State) -> State {
    override fun invoke(state: State) =
        state.copy(chatInfo = state.chatInfo.copy(isActive = if (state.chatInfo.isActive) isPaused else false))
}
