/*
 * Styles the logo image view with padding, the logo drawable and bounds that keep its aspect
 * ratio.
 */
package de.daldarel.profiberaterapp.main

import androidx.appcompat.widget.AppCompatImageView

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource

object LogoImageStyle : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) {
        with(imageView) {
            // dip converts density-independent units to pixels, so 32 becomes 64 px at density
            // 2.0.
            context.dip(32).let { horizontalPadding = it }
            context.dip(16).let { bottomPadding = it }
            imageResource = R.drawable.ic_fischer_logo
            adjustViewBounds = true
        }
    }
}
