/*
 * Shows the item's icon when it has one. When the item or its iconKey is null, it sets the view to
 * GONE so the view takes no space.
 */
package de.daldarel.profiberaterapp.main

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.util.ListItem

internal object IconVisibility : (AppCompatImageView, ListItem?) -> Unit {

    override fun invoke(imageView: AppCompatImageView, item: ListItem?) {
        val iconKey = item?.iconKey
        if (iconKey != null) {
            imageView.setImageResource(iconKey)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }
}
