/*
 * Shows the list item's icon resource in the image view when it has an icon key, and otherwise
 * collapses the view with GONE.
 */
package de.daldarel.profiberaterapp.main

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.util.ListItem

private class BottomTitleIconBinder(private val listItem: ListItem) : (AppCompatImageView) -> Unit {
    override fun invoke(view: AppCompatImageView) {
        listItem.iconKey?.apply {
            view.setImageResource(this)
            view.visibility = View.VISIBLE
        } ?: run {
            view.visibility = View.GONE
        }
    }
}
