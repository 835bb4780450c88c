/*
 * Shows the image view only when the item's action is SETTINGS. Any other action, or a null item,
 * sets it to GONE.
 */
package de.daldarel.profiberaterapp.main

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListItem

internal object SettingsVisibility : (AppCompatImageView, ListItem?) -> Unit {

    override fun invoke(imageView: AppCompatImageView, item: ListItem?) {
        imageView.visibility = if (item?.action == ListAction.SETTINGS) View.VISIBLE else View.GONE
    }

}
