/*
 * Renders a centered horizontal row of numbered circular page indicators joined by thin gray
 * connector lines, and turns taps on a circle into an UpdatePage action. The parcelable State
 * holds the page count and the current page. Sizes come from the screen width minus the row's
 * padding, which is measured once when the layout is built. Each state change clears the row and
 * rebuilds every indicator and connector from scratch. The execute handler returns
 * TaskExtensions.unit for UpdatePage.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.textHeightInPixel
import de.pelnora.common.util.extensions.textWidthInPixel
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.setHorizontalMargin
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AdviserPageIndicatorComponent {

    /**
     * writeToParcel writes pages and then currentPage, and CREATOR reads them back in the same
     * order, so both must change together.
     */
    data class State(
        val pages: Int,
        val currentPage: Int
    ) : FluxComponent.State {
        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
             * mechanism looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<State> = object : Parcelable.Creator<State> {
                override fun createFromParcel(parcel: Parcel) =
                    State(parcel.readInt(), parcel.readInt())

                override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeInt(pages)
            writeInt(currentPage)
        }

    }

    sealed class Action : FluxComponent.Action {
        /**
         * Carries the zero-based index of the tapped indicator, so tapping the first circle sends
         * 0.
         */
        data class UpdatePage(val currentPage: Int) : Action()
    }

    companion object {
        fun <RC, E> createComponent(capacitor: FluxCapacitor<RC, E, State, Action>) =
            capacitor.createComponent(render = {
                val renderContext = this
                renderContext.linearLayout {

                    layoutParams =
                        LinearLayout.LayoutParams(
                            wrapContent,
                            wrapContent
                        ).apply { gravity = Gravity.CENTER_HORIZONTAL }

                    // With a 3x display density, 24dp is 72px on each side, so paddingsWidth
                    // becomes 144.
                    val padding = context.dip(24)
                    setPadding(padding, padding, padding, padding)

                    val paddingsWidth = paddingStart + paddingEnd
                    val screen = renderContext.ctx.resources.displayMetrics
                    val deviceWidth = screen.widthPixels
                    // Computed once when the layout is built, so every later state change reuses
                    // this width. For example, 1080 - 144 gives 936.
                    val calculatedWidth = deviceWidth - paddingsWidth

                    // A state with zero pages returns early, before the division by pages below,
                    // and leaves whatever views were already shown.
                    renderContext.onStateChanged(this) { state ->

                        if (state.pages == 0) return@onStateChanged

                        // Without this, every state change would append another full set of
                        // circles to the existing ones.
                        removeAllViews()

                        // With a width of 936 and 4 pages: each item gets 234, the circle 117, the
                        // margin 58 and the text size 39 px.
                        val calculatedItemWidth = calculatedWidth / state.pages
                        val indicatorWidth = calculatedItemWidth / 2
                        val indicatorMargin = indicatorWidth / 2
                        val textSize = indicatorWidth / 3

                        repeat(state.pages) { index ->

                            frameLayout {

                                with(renderContext) {
                                    // The frame containing both the circle and the number is what
                                    // reacts to taps.
                                    setOnClickAction(Action.UpdatePage(index))
                                }

                                appCompatImageView {

                                    val shape = GradientDrawable()
                                    shape.shape = GradientDrawable.OVAL

                                    val context = renderContext.ctx

                                    // The current page is red, earlier pages are medium gray and
                                    // later pages use the lighter grid color.
                                    val colorRes = if (state.currentPage == index)
                                        R.color.colorFischerRed
                                    else if (state.currentPage > index)
                                        de.pelnora.common.R.color.colorMediumGray
                                    else
                                        R.color.colorAdviserGridBackgroundSelected

                                    val color = ContextCompat.getColor(context, colorRes)
                                    shape.color = ColorStateList.valueOf(color)
                                    setImageDrawable(shape)
                                }.layoutParams =
                                        FrameLayout.LayoutParams(
                                            indicatorWidth,
                                            indicatorWidth
                                        )



                                appCompatTextView {
                                    // The visible number is one-based, while the index and the
                                    // action stay zero-based.
                                    text = (index + 1).toString()
                                    setTextColorResource(
                                        if (state.currentPage >= index) R.color.colorTextWhite
                                        else R.color.colorTextNormal
                                    )

                                    // setTextSize expects sp, so the pixel size is converted first
                                    val px = textSize.toFloat()
                                    // With COMPLEX_UNIT_PX, applyDimension returns the value
                                    // unchanged, so this is px / scaledDensity. For example, 39 /
                                    // 3 gives 13 sp.
                                    val sp = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        px,
                                        context.resources.displayMetrics
                                    ) / context.resources.displayMetrics.scaledDensity
                                    setTextSize(sp)
                                    gravity = Gravity.CENTER

                                    // These values are read after the text size is set, so they
                                    // reflect the size chosen above.
                                    val textWidth = textWidthInPixel()
                                    val textHeight = textHeightInPixel()

                                    layoutParams =
                                            FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                                FrameLayout.LayoutParams.WRAP_CONTENT
                                            ).apply {
                                                gravity = Gravity.CENTER
                                                // The one-eighth margins on top and left push the
                                                // centered number slightly down and to the right
                                                // inside the circle.
                                                topMargin = textHeight / 8
                                                leftMargin = textWidth / 8
                                            }
                                }
                            }.also { layout ->
                                layout.layoutParams =
                                        LinearLayout.LayoutParams(wrapContent, wrapContent)
                            }

                            // Connectors go only between circles, so 4 pages get 3 lines.
                            if (index < state.pages - 1)
                                view {
                                    backgroundColorResource = de.pelnora.common.R.color.colorDarkGray
                                }.also { imageView ->
                                    imageView.layoutParams =
                                            LinearLayout.LayoutParams(
                                                indicatorMargin,
                                                imageView.context.dip(1)
                                            )
                                                .also {
                                                    it.gravity =
                                                            Gravity.CENTER_VERTICAL
                                                    // The line is indicatorMargin wide with half that on
                                                    // each side, for example 58 plus 29 on either side,
                                                    // which is 116 in total.
                                                    it.setHorizontalMargin(indicatorMargin / 2)
                                                }

                                }

                        }
                    }

                }
            }, execute = { action ->
                when (action) {
                    is Action.UpdatePage -> TaskExtensions.unit
                }
            })
    }
}
