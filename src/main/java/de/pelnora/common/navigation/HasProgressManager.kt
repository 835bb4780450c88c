package de.pelnora.common.navigation

/**
 * A component which holds a ProgressManager
 */
interface HasProgressManager {
    /**
     * Declared non-null, so implementers must always provide a manager.
     */
    val progressManager: ProgressManager
}
