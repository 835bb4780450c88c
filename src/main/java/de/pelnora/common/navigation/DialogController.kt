/*
 * Shows a dialog navigation item, and dismisses a dialog with a result that may be null.
 */
package de.pelnora.common.navigation

interface DialogController {

    fun showDialog(dialog: DialogNavigationItem<*, *, *, *>)
    fun dismissDialog(result: Any?)

}
