/*
 * Fixed screen properties that show the top bar and hide both the bottom bar and hamburger menu.
 */
package de.daldarel.profiberaterapp.scanner

import de.pelnora.common.navigation.ScreenProperties

class ScannerResultScreenProperties : ScreenProperties {

    override val showTopBar: Boolean = true
    override val showBottomBar: Boolean = false
    override val showHamburgerMenu: Boolean = false

}
