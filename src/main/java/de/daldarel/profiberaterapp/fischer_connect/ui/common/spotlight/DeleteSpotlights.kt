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
 * Adds a delete button to the app bar
 */
interface DeleteSpotlights {

    /**
     * Show delete button in the action bar
     */
    fun Fragment.deleteSpotlightMenu(menu: Menu?, @ColorRes iconColor: Int? = null, isVisible: Boolean = true): MenuItem? {
        // With a null menu nothing is added and null is returned. The item takes no id and the
        // delete title, so nothing takes it for the help item that HasSpotlights adds.
        val menuItem = menu?.add(
            Menu.NONE,
            Menu.NONE,
            Menu.NONE,
            getString(R.string.ab_delete)
        )
        menuItem?.run {
            // A hidden item is still added, so callers can make it visible later through the
            // returned MenuItem.
            this.isVisible = isVisible
            setIcon(R.drawable.ic_trash)
            // Tint is applied only when the fragment has a context and a color was passed.
            // Otherwise no tint is set here.
            context?.let { context ->
                iconColor?.let {
                    MenuItemCompat.setIconTintList(
                        this, ColorStateList.valueOf(
                            ContextCompat.getColor(context, iconColor)
                        )
                    )
                }
            }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        return menuItem
    }
}
