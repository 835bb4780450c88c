/*
 * Styles an image view as the bottom navigation's top shadow by assigning a drawable from the
 * common library's resources.
 */
package de.daldarel.profiberaterapp.main

import androidx.appcompat.widget.AppCompatImageView

import org.jetbrains.anko.imageResource

/**
 * The top shadow of the bottom navigation
 */
object BottomNavigationShadowStyle : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) {
        imageView.imageResource = de.pelnora.common.R.drawable.bottom_navigation_shadow
    }
}
