/*
 * Rebuilds the options menu from the fragment state. It always clears the menu, and lets the
 * adviser component inflate its stateful menu only when page 1 is current.
 */
package de.daldarel.profiberaterapp.adviser

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

class MenuStateHandler(private val adviserComponent: FluxChildComponent<AdviserComponent.Action>) :
        (MenuContext<AdviserFragment.State, AdviserFragment.Action>,
         Context,
         Menu,
         MenuInflater,
         FluxStore<AdviserFragment.State>) -> Unit {

    override fun invoke(menuContext: MenuContext<AdviserFragment.State, AdviserFragment.Action>,
                        context: Context,
                        menu: Menu,
                        inflater: MenuInflater,
                        store: FluxStore<AdviserFragment.State>) {
        // Clearing first means that every page other than 1, including page 0, ends with an empty
        // menu, and that page 1 never keeps items from an earlier pass.
        menu.clear()
        store.read {
            if (it.currentPage == 1) {
                adviserComponent.dispatch(AdviserComponent.Action.OnCreateStatefulMenu(menu, inflater))
            }
        }
    }
}
