/*
 * Implements CustomSnackBarManager against the given top coordinator layout, so custom snackbars
 * made here are attached to that layout.
 */
package de.daldarel.profiberaterapp.main

import de.daldarel.profiberaterapp.util.views.CustomSnackBarManager
import de.daldarel.profiberaterapp.util.views.CustomSnackbar
import de.daldarel.profiberaterapp.util.views.CustomSnackbarView

import org.jetbrains.anko.design._CoordinatorLayout

class TopCoordinatorSnackBarManager constructor(private val topCoordinatorLayout: _CoordinatorLayout) : CustomSnackBarManager {
    override fun showSnackBar(customSnackbarView: CustomSnackbarView, duration: Int, init: (CustomSnackbar) -> Unit) {
        val snackbar = CustomSnackbar.make(topCoordinatorLayout, customSnackbarView, duration)
        // init configures the snackbar before it is shown.
        init.invoke(snackbar)
        snackbar.show()
    }
}
