package de.pelnora.common.navigation

import bolts.Task

/**
 * Extends DialogController, so every stack can show dialogs. pop and popToRoot return Tasks, while
 * push returns nothing.
 */
interface NavigationStack : DialogController {
    /**
     * @param animated if true, show animated
     */
    fun popToRoot(animated: Boolean = true): Task<Unit>

    /**
     * @param animated if true, show animated
     * @param result optional result of the popped item
     */
    fun pop(animated: Boolean = true, result: Any? = null): Task<Unit>

    /**
     * @param animated if true, show animated
     */
    fun push(item: StackNavigationItem<*, *, *, *>, animated: Boolean = true)
}
