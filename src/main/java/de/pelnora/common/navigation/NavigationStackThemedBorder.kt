/*
 * Sets the border image to the drawable that the current theme assigns to the themedAppBarBorder
 * attribute, resolved through the render context's context, so the border follows whichever theme
 * is active.
 */
package de.pelnora.common.navigation

import androidx.appcompat.widget.AppCompatImageView

import de.pelnora.common.R
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.imageResource

/**
 * Sets the theme for the border
 */
internal class NavigationStackThemedBorder(private val renderContext: RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent.Action>)
    : (AppCompatImageView) -> Unit {
    override fun invoke(border: AppCompatImageView) {
        border.imageResource = renderContext.ctx.resourceIdAttribute(R.attr.themedAppBarBorder)
    }
}
