/*
 * Hides the view when its animation ends, then removes it from this group later, unless the token
 * was cancelled.
 */
package de.pelnora.common.util.views

import android.view.View
import android.view.ViewGroup

import bolts.CancellationToken

fun ViewGroup.removeViewAnimationListener(
    viewToRemove: View,
    token: CancellationToken?
) = AnimationListener(viewToRemove, {
    viewToRemove.visibility = View.GONE

    post {
        if (token?.isCancellationRequested != true) {
            removeView(viewToRemove)
        }
    }
})
