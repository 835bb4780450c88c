/*
 * A ConstraintLayout that also serves as the snackbar's content callback. It pops in by scaling
 * both axes from zero with an overshoot, and fades out by lowering alpha. lparams sets
 * ConstraintLayout params inline while building children.
 */
package de.daldarel.profiberaterapp.util.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback

class CustomSnackbarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr),
    ContentViewCallback {

    override fun animateContentIn(delay: Int, duration: Int) {
        val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0f, 1f)
        // The delay and duration passed in are not used: the scale-up starts at once and runs 500
        // ms.
        AnimatorSet().apply {
            interpolator = OvershootInterpolator()
            this.duration = 500
            playTogether(scaleX, scaleY)
        }.start()
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        // Only a visible view is faded. Alpha is reset to 1 first, so the fade starts fully opaque
        // and follows the bar's delay and duration.
        if (visibility == View.VISIBLE) {
            alpha = 1f
            animate()
                .alpha(0f)
                .setDuration(duration.toLong())
                .setStartDelay(delay.toLong())
                .start()
        }
    }

    /**
     * Replaces the receiver's layout params with new ConstraintLayout params, wrap content on both
     * sides by default, and returns the receiver for chaining.
     */
    inline fun <T : View> T.lparams(
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ): T {
        layoutParams = ConstraintLayout.LayoutParams(width, height)
        return this
    }

}
