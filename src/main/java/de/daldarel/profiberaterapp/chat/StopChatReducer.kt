/*
 * Turns a chat state into a stopped one: controller disabled, input text cleared, chatInfo flag
 * reset.
 */
package de.daldarel.profiberaterapp.chat

import de.daldarel.profiberaterapp.chat.components.ControllerComponent

internal object StopChatReducer : (ChatFragment.State) -> ChatFragment.State {
    override fun invoke(it: ChatFragment.State): ChatFragment.State {
        // Positional copy: false lands on ChatInfo's first constructor property.
        val newChatInfo = it.chatInfo.copy(false)
        return it.copy(
            controllerComponentState = it.controllerComponentState.copy(isEnabled = false),
            inputText = "",
            chatInfo = newChatInfo
        )
    }
}
