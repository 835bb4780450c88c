/*
 * Builds a floating button that scrolls a NestedScrollView back to the top, plus layout-param
 * helpers that give it a 40dp square inside a frame or a linear layout. The button starts hidden,
 * and onStateChanged hands the button and each state to the caller's onScroll, which decides how
 * the button reacts.
 */
package de.pelnora.common.util

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.pelnora.common.R
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.design.floatingActionButton
import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalMargin

fun <S : ScrollableState, A : FluxComponent.Action> RenderContext<*, S, A>.renderScrollToTopButton(
        nestedScrollView: () -> NestedScrollView?,
        onScroll: (View, S) -> Unit
): FloatingActionButton {
    val scrollUpFab = floatingActionButton {
        // Starts GONE, so it takes no space until something makes it visible.
        visibility = View.GONE
        setImageResource(R.drawable.ic_arrow_up)
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorSoftGray))
        scaleType = ImageView.ScaleType.CENTER

        size = FloatingActionButton.SIZE_NORMAL

        setOnClickListener {
            // The scroll view is fetched through the lambda at click time, and if it returns null
            // the click does nothing.
            nestedScrollView()?.run {
                // Posting queues the scroll on the view's message queue instead of running it
                // inside the click handler.
                post {
                    fling(0)
                    smoothScrollTo(0, 0)
                }
            }
        }

        onStateChanged(this) { state ->
            onScroll(this@floatingActionButton, state)
        }
    }

    return scrollUpFab
}

fun _FrameLayout.scrollToTopButtonLayoutParams(view: View) {
    view.lparams(context.dip(40), context.dip(40)) {
        gravity = Gravity.BOTTOM or Gravity.END
        marginEnd = context.dip(8)
        bottomMargin = context.dip(8)
    }
}

/**
 * If this is used inside a [_LinearLayout], the view will use the weight value 0f.
 */
fun _LinearLayout.scrollToTopButtonLayoutParams(view: View) {
    // Weight 0f keeps the button at its fixed 40dp width instead of taking a share of the leftover
    // space.
    view.lparams(context.dip(40), context.dip(40), 0f) {
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        marginStart = context.dip(4)
        verticalMargin = context.dip(4)
        marginEnd = context.dip(8)
    }
}
