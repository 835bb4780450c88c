/*
 * Contract for showing a CustomSnackbarView for a duration, with optional snackbar setup.
 */
package de.daldarel.profiberaterapp.util.views

interface CustomSnackBarManager {
    fun showSnackBar(
        customSnackbarView: CustomSnackbarView,
        duration: Int,
        init: CustomSnackbar.() -> Unit = {}
    )
}
