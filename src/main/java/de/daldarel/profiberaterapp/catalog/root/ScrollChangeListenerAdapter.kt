/*
 * Adapts a Kotlin function to NestedScrollView.OnScrollChangeListener and forwards every scroll
 * change unchanged. The arguments come in the listener's order: the current scroll position
 * followed by the previous one.
 */
package de.daldarel.profiberaterapp.catalog.root

import androidx.core.widget.NestedScrollView

internal class ScrollChangeListenerAdapter(
    private val function: (NestedScrollView?, x: Int, y: Int, scrollX: Int, scrollY: Int) -> Unit
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        scrollView: NestedScrollView,
        x: Int,
        y: Int,
        scrollX: Int,
        scrollY: Int
    ) {
        function.invoke(scrollView, x, y, scrollX, scrollY)
    }
}
