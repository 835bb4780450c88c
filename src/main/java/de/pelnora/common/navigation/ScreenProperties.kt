package de.pelnora.common.navigation

/**
 * Determines the properties of a screen.
 */
interface ScreenProperties {
    /**
     * Show the top bar?
     */
    val showTopBar: Boolean
    /**
     * Show the bottom navigation bar?
     */
    val showBottomBar: Boolean
    /**
     * Show the hamburger menu?
     */
    val showHamburgerMenu: Boolean

    /**
     * Shared presets with value equality, as they are data class instances.
     */
    companion object {
        val defaultScreenProperties = ScreenPropertiesImpl(true, true, false)
        /**
         * Holds the same values as topBarOnly: top bar only, no bottom bar or hamburger menu.
         */
        val fischerConnectDefaultScreenProperties = ScreenPropertiesImpl(true, false, false)
        val topBarOnly = ScreenPropertiesImpl(true, false, false)
        val none = ScreenPropertiesImpl(false, false, false)
    }
}
