/*
 * A frame layout with the platform's light background whose xFraction and yFraction scale its
 * position by its own size for animation. With height 800, setting yFraction to -1 sets y to -800,
 * one full height up.
 */
package de.pelnora.common.navigation

import android.content.Context
import androidx.core.content.ContextCompat
import org.jetbrains.anko._FrameLayout

class NavigationItemFrameLayout(context: Context) : _FrameLayout(context) {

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
