/*
 * Mutable SnackBarManager holder that stays null until set; a later assignment changes what
 * snackBarManager returns.
 */
package de.pelnora.common.navigation

internal class HasSnackBarManagerImpl(
        var internalSnackBarManager: SnackBarManager? = null
) : HasSnackBarManager {

    override val snackBarManager: SnackBarManager?
        get() = internalSnackBarManager
}
