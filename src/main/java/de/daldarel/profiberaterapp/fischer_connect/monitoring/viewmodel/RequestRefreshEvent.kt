/*
 * An event hierarchy holding one singleton refresh signal.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

sealed interface RequestRefreshEvent : CommonEvent {

    object RequestRefresh : RequestRefreshEvent
}
