/*
 * Builds a "load more" row for a RecyclerView that shows either an indeterminate spinner or a
 * tappable icon with a label, chosen by its Boolean data. The Anko layout is built once in render,
 * and each onUpdate block sets its view's visibility from the Boolean it receives. Holder forwards
 * its click listener and loading flag to the same LoadMoreCell that rendered its view, so holders
 * should come from createHolder, which keeps the two paired.
 */
package de.daldarel.profiberaterapp.catalog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.imageTintListColorResource

import kotlin.math.roundToInt

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class LoadMoreCell : ReusableComponent<Context, Boolean>() {

    /**
     * Kept on the cell rather than the view so a Holder can replace it on each bind; when null, a
     * tap still shows feedback but does nothing.
     */
    private var clickListener: (() -> Unit)? = null

    override fun ReusableComponent.ComponentContext<Context, Boolean>.render(): View {
        return relativeLayout {
                // The theme dimension is a float and is rounded to whole pixels, so 64.4 becomes
                // 64.
                minimumHeight = ctx.dimensionValue(
                    android.R.attr.listPreferredItemHeight
                ).roundToInt()
                verticalPadding = dip(20)

                layoutParams = RelativeLayout.LayoutParams(
                    matchParent,
                    wrapContent
                )

                // progress
                progressBar {
                    isIndeterminate = true
                    // Hidden until the data is true, so the row starts without a spinner.
                    visibility = View.GONE
                    // Only true shows the spinner; false and null both hide it.
                    onUpdate { visibility = if (it == true) View.VISIBLE else View.GONE }
                }.lparams {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }

                // content
                isClickable = true
                backgroundResource = ctx.resourceIdAttribute(
                    android.R.attr.selectableItemBackground
                )

                // The listener is read when the tap happens, so a later assignment takes effect
                // without rebuilding the view.
                setOnClickListener {
                    clickListener?.invoke()
                }

                linearLayout {
                    appCompatImageView {
                        setImageDrawable(
                            VectorDrawableCompat.create(
                                ctx.resources, de.pelnora.common.R.drawable.ic_icon_more, null
                            )
                        )
                        imageTintListColorResource = R.color.colorPrimary
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    appCompatTextView {
                        textColorResource = R.color.colorPrimary
                        text = ctx.getString(R.string.load_more)
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    onUpdate {
                        // The exact inverse of the spinner rule, so for any value, including null,
                        // exactly one of spinner and content is visible.
                        visibility = if (it != true) View.VISIBLE else View.GONE
                    }
                }.lparams(
                    wrapContent,
                    wrapContent
                ) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
        }
    }

    class Holder(
        itemView: View,
        private val ankoCell: LoadMoreCell
    ) : RecyclerView.ViewHolder(itemView) {

        var clickListener: (() -> Unit)?
            get() = ankoCell.clickListener
            set(value) {
                ankoCell.clickListener = value
            }

        /**
         * Null data reads as not loading.
         */
        var loading: Boolean
            get() = ankoCell.data == true
            set(value) {
                ankoCell.data = value
            }
    }

    companion object {

        fun createHolder(context: Context): Holder {
            val cell = LoadMoreCell()
            val view = cell.createView(AnkoContext.create(context, false))

            // The cell travels with its view so the holder's properties update the instance that
            // owns these onUpdate blocks.
            return Holder(view, cell)
        }
    }
}
