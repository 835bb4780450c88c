/*
 * Backs the read-only top bar, bottom bar and hamburger menu flags with mutable properties, so
 * implementers can change them at runtime.
 */
package de.pelnora.common.navigation

interface ChangeableAnkoScreenProperties : ScreenProperties {

    var changeableShowTopBar: Boolean

    var changeableShowBottomBar: Boolean

    var changeableShowHamburgerMenu: Boolean

    override val showTopBar: Boolean
        get() = changeableShowTopBar

    override val showBottomBar: Boolean
        get() = changeableShowBottomBar

    override val showHamburgerMenu: Boolean
        get() = changeableShowHamburgerMenu

}
