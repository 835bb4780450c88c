/*
 * Shows the animated view when its animation starts; when it ends, detaches itself, clears the
 * view's animation, then runs the optional callback.
 */
package de.pelnora.common.util.views

import android.view.View
import android.view.animation.Animation

class AnimationListener(
    val animatedView: View,
    val block: ((Animation) -> Unit)? = null
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation) {
        animation.setAnimationListener(null)

        animatedView.clearAnimation()

        block?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation?) {
        animatedView.visibility = View.VISIBLE
    }
}
