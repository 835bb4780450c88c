/*
 * Draws the agent card in the chat as a centred column holding a fixed caption, the agent's
 * picture loaded by Picasso, and the agent's name. The layout is built in render, while the
 * onUpdate blocks fill the picture and the name from the item they receive. If the item or its
 * picture URL is null, that view is left unchanged.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.views.picassoImageView

import com.squareup.picasso.Picasso

import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class AgentComponent : ChatComponent<ChatItem.AgentItem>() {

    override fun ReusableComponent.ComponentContext<Context, ChatItem.AgentItem>.render(): FrameLayout =
        frameLayout {
            // Full width, so the column's centre gravity centres it across the whole chat row.
            lparams(matchParent, wrapContent)
            verticalLayout {
                appCompatTextView {
                    textResource = R.string.todays_agent
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                // Height is fixed at 64 dp and width wraps the loaded image.
                picassoImageView {
                    onUpdate { item ->
                        item?.pictureUrl?.let { Picasso.get().load(it).into(this) }
                    }
                }.lparams(wrapContent, dip(64)) {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                // The name is set only when the item is non-null.
                appCompatTextView {
                    onUpdate { item ->
                        item?.let { text = it.name }
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }
}
