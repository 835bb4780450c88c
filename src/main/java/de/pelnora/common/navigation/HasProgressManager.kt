package de.pelnora.common.navigation

/**
 * A component which holds a ProgressManager
 */
interface HasProgressManager {
    val progressManager: ProgressManager?
}
