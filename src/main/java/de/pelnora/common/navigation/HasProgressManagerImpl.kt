/*
 * Mutable ProgressManager holder that stays null until set; a later assignment changes what
 * progressManager returns.
 */
package de.pelnora.common.navigation

internal class HasProgressManagerImpl(
        var internalProgressManager: ProgressManager? = null
) : HasProgressManager {

    override val progressManager: ProgressManager?
        get() = internalProgressManager
}
