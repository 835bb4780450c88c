/*
 * Waits for the view's next global layout, then dispatches AddTabIndicatorViews through the
 * activity's dispatcher.
 */
package de.daldarel.profiberaterapp.main

import android.view.View
import android.view.ViewTreeObserver

private class WaitForLayoutListener(
    private val view: View,
    private val activity: MainActivity
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing the listener first makes it fire once; the dispatch is skipped when the
        // dispatcher is null.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.dispatcher?.dispatch(MainActivity.Action.AddTabIndicatorViews)
    }
}
