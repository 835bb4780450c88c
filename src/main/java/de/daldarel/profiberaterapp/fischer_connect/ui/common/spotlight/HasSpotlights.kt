/*
 * Lets any Fragment inside a HasSpotlights implementation append a help item to a given options
 * menu, with id R.id.menu_id_help and the title "Onboarding". A null menu adds nothing and returns
 * null; otherwise the new item is set up and returned.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight

import android.view.Menu
import android.view.MenuItem

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.R

import android.content.res.ColorStateList

/**
 * Adds a help button to the app bar
 */
interface HasSpotlights {

    /**
     * Show help/onboarding button in the action bar
     */
    fun Fragment.addSpotlightMenu(menu: Menu?, @ColorRes iconColor: Int? = null, isVisible: Boolean = true): MenuItem? {
        val menuItem = menu?.add(
                Menu.NONE,
                R.id.menu_id_help,
                Menu.NONE,
                "Onboarding")
        menuItem?.run {
            this.isVisible = isVisible
            setIcon(R.drawable.ic_help_circle)
            // The tint is set only when the fragment has a context and iconColor is given;
            // otherwise the drawable keeps its own colours.
            context?.let { context ->
                iconColor?.let {
                    MenuItemCompat.setIconTintList(this,
                            ColorStateList.valueOf(
                                    ContextCompat.getColor(context, iconColor)
                            )
                    )
                }
            }
            // SHOW_AS_ACTION_ALWAYS keeps the item in the bar instead of the overflow menu.
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        return menuItem
    }
}
