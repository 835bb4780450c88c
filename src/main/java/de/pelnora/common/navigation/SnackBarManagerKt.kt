/*
 * Wraps a SnackBarManager so it can be exposed as a HasSnackBarManager.
 */
package de.pelnora.common.navigation

fun SnackBarManager.asHasSnackBarProvider(): HasSnackBarManager = object : HasSnackBarManager {
    override val snackBarManager: SnackBarManager
        get() = this@asHasSnackBarProvider
}
