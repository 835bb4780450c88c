/*
 * Renders a chat text message as a vertical bubble: the message text on top, with links made
 * clickable, and a single-line timestamp below aligned to the end. Both views register onUpdate
 * callbacks that set their text or colour from the current item. A START gravity gives white text,
 * and any other gravity gives the normal text colour.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.graphics.Color
import android.text.util.Linkify
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.linkTextColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TextBubbleComponent : ChatBubbleComponent<ChatItem.ChatMessageItem.TextItem>() {

    override fun ReusableComponent.ComponentContext<Context, ChatItem.ChatMessageItem.TextItem>.renderComponent(): LinearLayout = verticalLayout {


        appCompatTextView {
            // Linkify.ALL turns web addresses, emails and phone numbers found in the text into
            // clickable links.
            autoLinkMask = Linkify.ALL

            // A null state skips the block, so the view keeps its previous text and colours.
            this@renderComponent.onUpdate(this) { chatItemState ->
                chatItemState?.let { state ->
                    text = state.message.replaceEmojies()

                    textColorResource = if (state.gravity == Gravity.START) R.color.colorTextWhite else R.color.colorTextNormal
                    // linkTextColor takes a colour int, not a resource id, so the resource is
                    // resolved through the context here.
                    linkTextColor = if (state.gravity == Gravity.START) Color.WHITE else ContextCompat.getColor(this@renderComponent.ctx, R.color.colorTextNormal)

                }
            }
        }.lparams(wrapContent, wrapContent)

        // Only the colour of the timestamp is set here; its text is not set anywhere in this
        // component.
        timestamp = appCompatTextView {
            maxLines = 1

            this@renderComponent.onUpdate(this) { chatItemState ->
                chatItemState?.let { state ->
                    timestamp.textColorResource = if (state.gravity == Gravity.START) R.color.colorTextWhite else R.color.colorTextNormal
                }
            }
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.END
        }
    }

}
