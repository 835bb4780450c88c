package de.pelnora.common.navigation

/**
 * A component which holds a SnackBarManager
 */
interface HasSnackBarManager {
    /**
     * Declared non-null, so implementers must always provide a manager.
     */
    val snackBarManager: SnackBarManager
}
