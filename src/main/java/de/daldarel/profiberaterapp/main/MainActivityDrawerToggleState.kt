/*
 * Applies the current state to the drawer: one flag controls both the toggle's hamburger indicator
 * and whether the drawer can open.
 */
package de.daldarel.profiberaterapp.main

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import org.jetbrains.anko.support.v4._DrawerLayout

internal class MainActivityDrawerToggleState(
    private val drawerLayout: _DrawerLayout
) : (ActionBarDrawerToggle, MainActivity.State) -> Unit {
    override fun invoke(toggle: ActionBarDrawerToggle, state: MainActivity.State) {
        toggle.isDrawerIndicatorEnabled = state.showHamburgerMenu
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks swipe-opening, so hiding the
        // icon also disables the drawer.
        drawerLayout.setDrawerLockMode(if (state.showHamburgerMenu) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
}
