/*
 * GoToRoot is a CommonEvent, so every reducer that handles CommonEvent receives it.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

sealed interface GoToRootEvent : CommonEvent {
    object GoToRoot : GoToRootEvent
}
