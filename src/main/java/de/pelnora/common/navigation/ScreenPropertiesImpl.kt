/*
 * Plain value holder for ScreenProperties; every flag defaults to true when omitted.
 */
package de.pelnora.common.navigation

data class ScreenPropertiesImpl(
    override val showTopBar: Boolean = true,
    override val showBottomBar: Boolean = true,
    override val showHamburgerMenu: Boolean = true
) : ScreenProperties
