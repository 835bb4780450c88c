/*
 * Wraps a CustomSnackbarView in a Material transient bottom bar that uses the same view as both
 * content and animation callback, so the view animates itself. make finds a host ViewGroup for any
 * view.
 */
package de.daldarel.profiberaterapp.util.views

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import io.apptik.widget.mslider.R
import org.jetbrains.anko.setBackgroundColorResource
import org.jetbrains.anko.setHorizontalPadding

class CustomSnackbar(
    parent: ViewGroup,
    view: CustomSnackbarView
) : BaseTransientBottomBar<CustomSnackbar>(parent, view, view) {

    companion object {
        /**
         * findSuitableParent returning null ends in IllegalArgumentException; setDuration returns
         * the snackbar, so the caller gets it configured.
         */
        fun make(view: View, customView: CustomSnackbarView, duration: Int) = CustomSnackbar(
            view.findSuitableParent()
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view."),
            customView
        ).setDuration(duration)
    }

    /**
     * Makes the bar's outer layout transparent with no horizontal padding, so only the custom
     * view's look shows.
     */
    init {
        view.parent?.let { layout ->
            (layout as? View)?.let { snackbarLayout ->
                snackbarLayout.setBackgroundColorResource(R.color.transparent)
                snackbarLayout.setHorizontalPadding(0)
            }
        }

    }

}
