package de.pelnora.common.util.views

import android.view.View
import android.view.ViewGroup

import bolts.CancellationToken

fun removeViewAnimationListener(
    parent: ViewGroup,
    viewToRemove: View,
    token: CancellationToken?
) = AnimationListener(viewToRemove, {
    viewToRemove.visibility = View.GONE

    // Removal is posted so it runs after this animation callback returns. A cancelled token keeps
    // the view attached.
    parent.post {
        if (token?.isCancellationRequested != true) {
            parent.removeView(viewToRemove)
        }
    }
})
