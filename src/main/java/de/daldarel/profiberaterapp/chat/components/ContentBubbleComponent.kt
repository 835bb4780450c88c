/*
 * Lays out a chat bubble as a row: a 48dp square holding an image with a small bold caps label on
 * top, a text that takes the remaining width, and a right-hand column with a hidden download icon
 * above the timestamp. Subclasses supply onUpdate. The outer layout's update callback passes each
 * non-null item to it, so subclasses fill image, text and contentType after renderComponent has
 * assigned them. Clicks on the row go to onClickListener with the current item.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.util.addTextChangedListener
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.tintDrawable

import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

abstract class ContentBubbleComponent<CI : ChatItem.ChatMessageItem> : ChatBubbleComponent<CI>() {

    /**
     * These lateinit views are assigned only inside renderComponent, so subclass onUpdate code
     * must not run before rendering.
     */
    lateinit var image: AppCompatImageView
    lateinit var text: AppCompatTextView
    lateinit var contentType: AppCompatTextView

    var onClickListener: ((CI) -> Unit)? = null

    override fun ReusableComponent.ComponentContext<Context, CI>.renderComponent(): LinearLayout =
        linearLayout {
            frameLayout {
                image = appCompatImageView().lparams(matchParent, matchParent) {
                    gravity = Gravity.CENTER_VERTICAL
                }

                contentType = appCompatTextView {
                    visibility = GONE
                    textColorResource = R.color.colorTextNormal
                    textSize = 10f
                    setTypeface(null, Typeface.BOLD)
                    isAllCaps = true

                    // The label hides itself: empty text sets GONE and any text sets VISIBLE, so a
                    // subclass can drop the label just by setting an empty string.
                    addTextChangedListener(
                        onNotEmpty = { visibility = VISIBLE },
                        onEmpty = { visibility = GONE }
                    )
                }.lparams {
                    gravity = Gravity.CENTER
                    margin = dip(8)
                }
            }.lparams(
                dip(48),
                dip(48)) {
                gravity = Gravity.CENTER_VERTICAL
            }

            text = appCompatTextView {
                horizontalPadding = dip(8)

                // The colour follows the item's gravity. Gravity.START gives white text and any
                // other value gives colorTextNormal; a null item leaves the colour unchanged.
                this@renderComponent.onUpdate(this) { item ->
                    item?.let {
                        textColorResource =
                            if (it.gravity == Gravity.START) R.color.white else R.color.colorTextNormal
                    }
                }
            }.lparams(matchParent, wrapContent) {
                // Weight 1 lets the message text fill whatever width is left between the 48dp
                // frame and the wrap-content right column.
                weight = 1f
                gravity = Gravity.CENTER_VERTICAL
            }

            verticalLayout {
                appCompatImageView {
                    // INVISIBLE rather than GONE keeps the 40dp slot in the layout, so the
                    // timestamp stays in the same place whether or not the icon is ever shown.
                    visibility = INVISIBLE
                    setImageDrawable(
                        this@renderComponent.ctx.tintDrawable(android.R.drawable.stat_sys_download, R.color.colorSoftGray))
                }.lparams(dip(40), dip(40)) {
                    weight = 1f
                    gravity = Gravity.CENTER
                }

                timestamp = appCompatTextView {
                    this@renderComponent.onUpdate(this) { item ->
                        item?.let {
                            textColorResource =
                                if (it.gravity == Gravity.START) R.color.colorTextWhite else R.color.colorTextNormal
                        }
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.END
                }
            }.lparams(wrapContent, matchParent)
        }.apply {
            // Hooks the subclass: every non-null update item is passed on to the abstract
            // onUpdate, and a null item is skipped.
            this@renderComponent.onUpdate(this) { item ->
                item?.let {
                    this@renderComponent.onUpdate(it)
                }
            }

            // A click does nothing when data is null or no listener is set.
            setOnClickListener {
                (data as? CI)?.let {
                    onClickListener
                        ?.invoke(it)
                }
            }
        }

    /**
     * Called for each non-null item. Implementations fill the views built above.
     */
    abstract fun ReusableComponent.ComponentContext<Context, CI>.onUpdate(chatItem: CI): Unit
}
