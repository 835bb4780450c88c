/*
 * Renders a status entry as an outlined, rounded box centered in the chat. An outer frame spans
 * the parent's width minus 32dp on each side and adds 8dp of padding. Inside it, a wrap-content
 * vertical layout is centered horizontally, so the box grows only as wide as its text, and its
 * single text view takes the item's text on each update.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import io.apptik.widget.mslider.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class StatusComponent : ChatComponent<ChatItem.StatusItem>() {
    override fun ReusableComponent.ComponentContext<Context, ChatItem.StatusItem>.render() =
        frameLayout {
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                // horizontalMargin sets the left and right margins together.
                horizontalMargin = dip(32)
            }
            dip(8).run {
                setPadding(this, this, this, this)
            }
            verticalLayout {
                background = GradientDrawable().apply {
                    // This radius is in raw pixels, while the 1dp stroke width below goes through
                    // dip.
                    cornerRadius = 24f
                    // A transparent fill leaves only the dark gray stroke visible as the outline.
                    setColor(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.transparent)))
                    setStroke(dip(1), ContextCompat.getColor(context, de.pelnora.common.R.color.colorDarkGray))
                }
                dip(8).run {
                    setPadding(this, this, this, this)
                }
                appCompatTextView {
                    onUpdate {
                        // A null item leaves the previous text unchanged.
                        if (it != null) {
                            text = it.text
                        }
                    }
                }
            }.also {
                // Wrap-content width plus CENTER_HORIZONTAL keeps the bordered box hugging its
                // text in the middle of the full-width frame.
                it.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }
}
