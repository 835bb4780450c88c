package de.daldarel.profiberaterapp.catalog.root

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView

// Parallax: the header image moves up at half the scroll speed.
internal class ScrollTranslator(
    private val headerImage: AppCompatImageView?
) : (NestedScrollView?, Int, Int, Int, Int) -> Unit {
    override fun invoke(
        scrollView: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Example: scrolling down 200 px moves the header up 100 px. A null image is ignored.
        headerImage?.translationY = scrollY * -.50f
    }
}
