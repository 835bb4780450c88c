/*
 * Implements CustomSnackBarManager by making a CustomSnackbar from the given view on the
 * coordinator layout, letting init configure it, then showing it.
 */
package de.daldarel.profiberaterapp.main

import androidx.coordinatorlayout.widget.CoordinatorLayout

import de.daldarel.profiberaterapp.util.views.CustomSnackBarManager
import de.daldarel.profiberaterapp.util.views.CustomSnackbar
import de.daldarel.profiberaterapp.util.views.CustomSnackbarView

class CoordinatorSnackBarManager constructor(private val coordinator: CoordinatorLayout) : CustomSnackBarManager {
    override fun showSnackBar(customSnackbarView: CustomSnackbarView, duration: Int, init: (CustomSnackbar) -> Unit) {
        val snackbar = CustomSnackbar.make(coordinator, customSnackbarView, duration)
        // Configuring before show means init's changes are in place when the snackbar is
        // displayed.
        init.invoke(snackbar)
        snackbar.show()
    }
}
