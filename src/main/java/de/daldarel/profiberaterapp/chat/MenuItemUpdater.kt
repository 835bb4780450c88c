/*
 * Refreshes the chat transcript menu item from the chat state: it sets a tinted share icon and
 * shows the item only while the chat is not active.
 */
package de.daldarel.profiberaterapp.chat

import android.content.Context
import android.view.Menu
import android.view.MenuItem

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.tintVectorDrawable

internal class MenuItemUpdater(
    private val menu: Menu,
    private val context: Context
) : (ChatFragment.State) -> MenuItem? {

    override fun invoke(state: ChatFragment.State): MenuItem? {
        // Returns the updated item, or null when the menu has no transcript item, in which case
        // nothing is changed.
        return menu.findItem(R.id.action_chat_transcript)?.also { chatTranscriptItem ->
            val icon = context.tintVectorDrawable(
                R.drawable.ic_share,
                R.color.colorTextNormal
            )
            chatTranscriptItem.icon = icon
            // For example, during an active chat isActive is true, so the transcript option is
            // hidden.
            chatTranscriptItem.isVisible = !state.chatInfo.isActive
        }
    }

}
