/*
 * Marks whether a protocol is open or closed, with only these two states.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

enum class ProtocolState {
    Opened,
    Closed,
}
