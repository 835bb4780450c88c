/*
 * Hooks IconVisibility into the cell's updates, so the row icon is set or hidden each time the
 * cell is bound to an item.
 */
package de.daldarel.profiberaterapp.main

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.util.ReusableComponent

internal class IconCellBinder(
    private val cell: ReusableComponent.ComponentContext<Context, ListItem>
) : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView)  {
        with(cell) { imageView.onUpdate(IconVisibility) }
    }

}
