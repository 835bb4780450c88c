package de.pelnora.common.navigation

import bolts.Task

/**
 * A class of the Components holds NavigationStack to change one's Fragment
 */
interface HasNavigationStack {
    val navigationStack: NavigationStack?
    fun runOnNavigationStack(run: (NavigationStack) -> Task<Unit>?): Task<Unit> {
        // Throws IllegalStateException with the same message both when navigationStack is null and
        // when run returns null.
        return run(
            checkNotNull(
                navigationStack
            ) {
                "NavigationStack must be non-null"
            }
        ) ?: throw IllegalStateException(
            "NavigationStack must be non-null"
        )
    }
}
