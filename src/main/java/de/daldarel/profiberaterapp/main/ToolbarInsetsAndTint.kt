/*
 * Adjusts an Anko toolbar from activity state. It sets the right content inset and, when the
 * toolbar's second child is an ImageView, tints it white.
 */
package de.daldarel.profiberaterapp.main

import android.widget.ImageView
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.appcompat.v7._Toolbar
import org.jetbrains.anko.dip

internal object ToolbarInsetsAndTint : (_Toolbar, MainActivity.State) -> Unit {
    override fun invoke(toolbar: _Toolbar, state: MainActivity.State) {
        // The right inset is 0 while search is expanded, 72dp when the hamburger menu shows, and
        // 64dp otherwise; search wins if both are set.
        val contentInsetRight = when {
            state.isSearchViewExpanded -> 0
            state.showHamburgerMenu -> toolbar.context.dip(72)
            else -> toolbar.context.dip(64)
        }
        // The left inset is always zero.
        toolbar.setContentInsetsAbsolute(0, contentInsetRight)
        (toolbar.getChildAt(1) as? ImageView)?.let { imageView ->
            imageView.setColorFilter(
                ContextCompat.getColor(
                    toolbar.context,
                    R.color.white
                )
            )
        }
    }
}
