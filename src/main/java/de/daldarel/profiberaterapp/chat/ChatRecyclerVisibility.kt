/*
 * Sets the chat recycler view's visibility from the chat info's isActive flag through
 * toVisibility, the same flag that decides the floating action button.
 */
package de.daldarel.profiberaterapp.chat

import de.pelnora.common.util.extensions.toVisibility

import org.jetbrains.anko.recyclerview.v7._RecyclerView

object ChatRecyclerVisibility : (_RecyclerView, ChatFragment.State) -> Unit {

    override fun invoke(
        recyclerView: _RecyclerView,
        state: ChatFragment.State
    ) {
        recyclerView.visibility = state.chatInfo.isActive.toVisibility()
    }
}
