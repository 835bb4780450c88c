/*
 * Rebuilds the fragment's options menu from the current fragment state. Each call empties the menu
 * and then lets a MenuItemsRefresher, bound to the adviser child component, inflate and configure
 * items for the state read from the store.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

class CreateComponentMenuHandler(
        private val adviserComponent: FluxChildComponent<FirestopAdviserComponent.Action>
) : (MenuContext<FirestopFragment.State, FirestopFragment.Action>, Context, Menu, MenuInflater, FluxStore<FirestopFragment.State>) -> Unit {

    override fun invoke(
            solder: MenuContext<FirestopFragment.State, FirestopFragment.Action>,
            context: Context,
            menu: Menu,
            inflater: MenuInflater,
            store: FluxStore<FirestopFragment.State>
    ) {
        // Clearing first keeps repeated menu rebuilds from stacking duplicate items.
        menu.clear()

        // A new refresher is created for each rebuild and receives the state snapshot read from
        // the store.
        store.read { MenuItemsRefresher(adviserComponent, menu, inflater)(it) }
    }

}
