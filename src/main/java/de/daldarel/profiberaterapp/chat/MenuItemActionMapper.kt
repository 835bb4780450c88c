/*
 * Maps a selected options-menu item to the chat action for it. Returns null for any other item or
 * for a missing item.
 */
package de.daldarel.profiberaterapp.chat

import android.view.MenuItem

import de.daldarel.profiberaterapp.R

internal object MenuItemActionMapper : (MenuItem?) -> ChatFragment.Action? {

    override fun invoke(item: MenuItem?): ChatFragment.Action? {
        // A null item gives a null itemId, which falls into the else branch and yields no action.
        return item
            .let { menuItem ->
                when (menuItem?.itemId) {
                    R.id.action_truncate_database -> ChatFragment.Action.ClearDatabase
                    R.id.action_change_username -> ChatFragment.Action.ChangeUsername
                    R.id.action_chat_transcript -> ChatFragment.Action.ShareChatTranscript
                    else -> null
                }
            }
    }

}
