/*
 * What a navigation item requests: screen orientation and observable bar visibility.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.SurveillanceProperty

interface NavigationItem {
    val requestedOrientation: RequestedOrientation
    val showAppTopBar: SurveillanceProperty<Boolean>
    val showBottomNavBar: SurveillanceProperty<Boolean>
}
