/*
 * Fills a content bubble for a file sent by the agent with a white-tinted file icon, the file
 * title, and a file extension derived from the MIME type, shown in white.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.webkit.MimeTypeMap

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.tintVectorDrawable

import org.jetbrains.anko.textColorResource

class AgentFileBubbleComponent : ContentBubbleComponent<ChatItem.ChatMessageItem.AgentFileItem>() {
    override fun ReusableComponent.ComponentContext<Context, ChatItem.ChatMessageItem.AgentFileItem>.onUpdate(
        chatItem: ChatItem.ChatMessageItem.AgentFileItem
    ) {

        // The icon is tinted and set again on every update.
        image.setImageDrawable(
            ctx.tintVectorDrawable(
                R.drawable.ic_chat_file,
                R.color.white
            )
        )
        text.text = chatItem.title
        // For example, "application/pdf" gives "pdf"; an unknown MIME type gives null, which
        // leaves the text view empty.
        contentType.text =
            MimeTypeMap.getSingleton().getExtensionFromMimeType(chatItem.mimeType)
        contentType.textColorResource = R.color.colorTextWhite
    }
}
