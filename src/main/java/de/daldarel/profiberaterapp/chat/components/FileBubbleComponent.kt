/*
 * Fills the content bubble for a file message: on each update it sets a generic file icon, shows
 * the file name read from the item's uri, and puts the uri's extension in the label, which hides
 * itself when empty.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.getExtensionFromUri
import de.pelnora.common.util.extensions.getFileName

import org.jetbrains.anko.imageResource

class FileBubbleComponent : ContentBubbleComponent<ChatItem.ChatMessageItem.FileItem>() {

    override fun ReusableComponent.ComponentContext<Context, ChatItem.ChatMessageItem.FileItem>.onUpdate(
        chatItem: ChatItem.ChatMessageItem.FileItem
    ) {
        image.imageResource = R.drawable.ic_chat_file
        text.text = chatItem.uri.getFileName(text.context)
        contentType.text = chatItem.uri.getExtensionFromUri(text.context)
    }
}
