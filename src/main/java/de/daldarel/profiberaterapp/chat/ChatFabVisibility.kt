/*
 * Hides the floating action button while the chat info is active and shows it whenever the chat
 * info is not active.
 */
package de.daldarel.profiberaterapp.chat

import com.google.android.material.floatingactionbutton.FloatingActionButton

object ChatFabVisibility : (FloatingActionButton, ChatFragment.State) -> Unit {

    override fun invoke(
        fab: FloatingActionButton,
        state: ChatFragment.State
    ) {
        if (state.chatInfo.isActive) {
            fab.hide()
        } else {
            fab.show()
        }
    }
}
