/*
 * Lets one go-to-root event be handled as a FischerConnectEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

sealed interface CanGoToRoot : FischerConnectEvent {
    data object GoToRoot : CanGoToRoot
}
