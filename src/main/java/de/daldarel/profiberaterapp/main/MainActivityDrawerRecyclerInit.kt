/*
 * Connects the drawer's list to the main screen's render context. When invoked with an adapter and
 * its RecyclerView, it ties the adapter to drawer state changes and sets a cell renderer that can
 * reach the drawer layout.
 */
package de.daldarel.profiberaterapp.main

import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.support.v4._DrawerLayout

/**
 * View-init funktion, welche für das Starten der Update-Logik verantwortlich ist
 */
internal class MainActivityDrawerRecyclerInit(
    private val renderContext: RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>,
    private val drawerLayout: _DrawerLayout
) : (SimpleAdapter<ListItem>, RecyclerView) -> Unit {

    override fun invoke(genericRecyclerView: SimpleAdapter<ListItem>, recyclerView: RecyclerView) {
        // Registers the adapter under DrawerStateValueChanged so that drawer state changes are
        // handed to a DrawerRecyclerStateChanged bound to this RecyclerView.
        renderContext.onStateValueChanged(
            genericRecyclerView,
            DrawerStateValueChanged,
            DrawerRecyclerStateChanged(
                recyclerView
            )
        )
        // The drawer layout is passed in so that rendered cells can act on the drawer.
        genericRecyclerView.cell(DrawerCellRenderer(drawerLayout))
    }
}
