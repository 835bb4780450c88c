package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TypingBubbleComponent : ChatBubbleComponent<ChatItem.ChatMessageItem.IsTyping>() {

    /**
     * Reading this before renderComponent has run throws UninitializedPropertyAccessException,
     * because it is lateinit.
     */
    lateinit var message: AppCompatTextView

    override fun ReusableComponent.ComponentContext<Context, ChatItem.ChatMessageItem.IsTyping>.renderComponent(): LinearLayout = verticalLayout {

        message = appCompatTextView {

            id = R.id.input
            // The text is set once when the view is built and is never changed afterwards.
            textResource = R.string.agent_typing
        }.lparams(wrapContent, wrapContent)


        timestamp = appCompatTextView {
            maxLines = 1
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.END
        }
    }

}
