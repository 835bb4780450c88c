/*
 * Sets any view's visibility from the chat info's isActive flag through toVisibility, like
 * ChatRecyclerVisibility but for a plain View.
 */
package de.daldarel.profiberaterapp.chat

import android.view.View

import de.pelnora.common.util.extensions.toVisibility

object ChatViewVisibility : (View, ChatFragment.State) -> Unit {

    override fun invoke(view: View, state: ChatFragment.State) {
        view.visibility = state.chatInfo.isActive.toVisibility()
    }
}
