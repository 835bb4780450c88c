/*
 * A snackbar behaviour that rejects every swipe-to-dismiss gesture on its view.
 */
package de.pelnora.common.util.views

import android.view.View

import com.google.android.material.snackbar.BaseTransientBottomBar

class NoSwipeSnackBarBehaviour : BaseTransientBottomBar.Behavior() {

    override fun canSwipeDismissView(child: View): Boolean {
        return false
    }
}
