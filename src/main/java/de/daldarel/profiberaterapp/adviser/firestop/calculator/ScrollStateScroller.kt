/*
 * Scrolls the calculator's nested scroll view to match the scroll state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.view.View
import org.jetbrains.anko.support.v4._NestedScrollView

object ScrollStateScroller : (_NestedScrollView, CalculatorFragment.ScrollState) -> Unit by { scrollView, scrollState ->
    when (scrollState) {
        CalculatorFragment.ScrollState.TOP -> scrollView.fullScroll(View.FOCUS_UP)
        CalculatorFragment.ScrollState.BOTTOM -> scrollView.fullScroll(View.FOCUS_DOWN)
        else -> {}
    }
}
