package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * The actions of a protocol navigation item are the navigation menu actions.
 */
typealias InputAction = de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuAction
