/*
 * On each cell update, installs a click listener that passes the row's item to MainActivity and
 * then closes the drawers.
 */
package de.daldarel.profiberaterapp.main

import android.content.Context
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.util.ReusableComponent
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.support.v4._DrawerLayout

internal class ListItemClickBinder(
    private val cell: ReusableComponent.ComponentContext<Context, ListItem>,
    private val drawerLayout: _DrawerLayout
) : (_LinearLayout, ListItem?) -> Unit {
    override fun invoke(onUpdate: _LinearLayout, item: ListItem?) {
        // A null item installs nothing and leaves any earlier listener in place.
        if (item != null) {
            onUpdate.setOnClickListener {
                (cell.ctx as MainActivity).onListAction(item)
                drawerLayout.closeDrawers()
            }
        }
    }

}
