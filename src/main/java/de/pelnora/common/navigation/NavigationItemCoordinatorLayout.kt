/*
 * A coordinator layout with the platform's light background whose xFraction and yFraction give its
 * position as a fraction of its own width or height, so an animator can slide it by whole sizes.
 * With width 400, setting xFraction to 0.5 sets x to 200.
 */
package de.pelnora.common.navigation

import android.content.Context
import androidx.core.content.ContextCompat
import org.jetbrains.anko.design._CoordinatorLayout

class NavigationItemCoordinatorLayout(context: Context) : _CoordinatorLayout(context) {

    init {
        updateBackgroundColor(context)
    }

    var xFraction: Float
        get() = this.x / this.width
        set(value) {
            this.x = this.width * value
        }

    var yFraction: Float
        get() = this.y / this.height
        set(value) {
            this.y = this.height * value
        }

    private fun updateBackgroundColor(context: Context) {
        this.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.background_light
            )
        )
    }
}
