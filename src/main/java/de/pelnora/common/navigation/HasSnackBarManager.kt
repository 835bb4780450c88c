package de.pelnora.common.navigation

/**
 * A component which holds a SnackBarManager
 */
interface HasSnackBarManager {
    val snackBarManager: SnackBarManager?
}
