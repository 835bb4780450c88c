/*
 * Lays out a chat message as a bubble: a full-width row holding a width-capped inner frame whose
 * content comes from the subclass's renderComponent. On each non-null item update, the bubble's
 * corner shape, background colour and alignment in the row follow the item's gravity, and the
 * timestamp view shows the item's display time. Subclasses can also swap plain-text smiley codes
 * for replacement strings.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.util.views.maxWidthFrameLayout
import de.pelnora.common.util.ReusableComponent
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent

abstract class ChatBubbleComponent<CI : ChatItem.ChatMessageItem> : ChatComponent<CI>() {
    lateinit var timestamp: AppCompatTextView
    /**
     * Keys are plain-text smiley codes; replaceEmojies swaps each one for its mapped value, in the
     * order listed here.
     */
    private val emojiMap = mapOf(
        Pair(":-)", "\uD83D\uDE00"),
        Pair(":-(", "\u2639\uFE0F"),
        Pair(";-)", "\uD83D\uDE09"),
        Pair("B-)", "\uD83D\uDE0E"),
        Pair(":-D", "\uD83D\uDE2C"),
        Pair(":=-(", "\uD83D\uDE22"),
        Pair(":-O", "\uD83D\uDE2E"),
        Pair(":-S", "\uD83D\uDE15"),
        Pair(":-$", "\uD83E\uDD10"),
        Pair("(Y)", "\uD83D\uDC4D"),
        Pair("(N)", "\uD83D\uDC4E"),
        Pair("(C)", "\u2615\uFE0F")
    )

    override fun ReusableComponent.ComponentContext<Context, CI>.render(): FrameLayout {
        return frameLayout {
            lparams(matchParent, wrapContent)
            padding = dip(8)

            // bubbles take at most three quarters of the screen width
            val maxWidth = ctx.resources.displayMetrics.widthPixels * 3/4

            // Integer maths multiplies first, so a 1080 px wide display gives 3240 / 4 = 810 px as
            // the cap.
            maxWidthFrameLayout(maxWidth = maxWidth) {
                padding = dip(8)

                // The subclass content is built inside the capped frame, so long content wraps
                // instead of spanning the row.
                this@render.render(this) { renderComponent() }

                // A null item skips all styling, leaving whatever the previous update set.
                this@render.onUpdate(this) { item ->
                    item?.let {
                        background = GradientDrawable().apply {
                            // The eight values are x/y radii for top-left, top-right, bottom-right
                            // and bottom-left, so an END item gets a square bottom-right corner
                            // and any other gravity a square bottom-left one.
                            cornerRadii = if(it.gravity == Gravity.END) floatArrayOf(24f, 24f, 24f, 24f, 0f, 0f, 24f, 24f) else  floatArrayOf(24f, 24f, 24f, 24f, 24f, 24f, 0f, 0f)
                            setColor(
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        this@render.ctx,
                                        if (it.gravity == Gravity.END) R.color.colorLightGray else R.color.colorFischerRed
                                    )
                                )
                            )
                        }
                        // Nothing in this class assigns the lateinit timestamp, so it must be set
                        // before the first non-null update reaches here, or Kotlin throws
                        // UninitializedPropertyAccessException.
                        timestamp.text = it.displayTime()
                        timestamp.alpha = 0.7f
                    }
                }
            }.lparams(wrapContent, wrapContent) {
                // The inner frame's gravity within the row comes from the item, so END pushes the
                // bubble to the right edge, matching the corner and colour choice above.
                this@render.onUpdate(this) { item ->
                    item?.let { gravity = it.gravity }
                }
            }
        }
    }

    abstract fun ReusableComponent.ComponentContext<Context, CI>.renderComponent(): View

    /**
     * Each replace covers every occurrence of a key, and later keys see earlier results; an empty
     * receiver comes back empty. For example, "ok (Y)" becomes "ok " followed by the value mapped
     * to "(Y)".
     */
    protected fun String.replaceEmojies():String{
        var result = this
        emojiMap.forEach{ (key, value) ->
            result = result.replace(key, value)
        }
        return result
    }
}
