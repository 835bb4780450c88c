/*
 * Inflates the chat options menu and then applies the store's current state to it through
 * MenuItemUpdater. The menu therefore reflects the state at the moment it is created.
 */
package de.daldarel.profiberaterapp.chat

import android.content.Context
import android.view.Menu
import android.view.MenuInflater

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

internal object MenuCreator : (
    MenuContext<ChatFragment.State, ChatFragment.Action>, Context, Menu, MenuInflater, FluxStore<ChatFragment.State>
) -> Unit {

    override fun invoke(
        menuContext: MenuContext<ChatFragment.State, ChatFragment.Action>,
        context: Context,
        menu: Menu,
        inflater: MenuInflater,
        store: FluxStore<ChatFragment.State>
    ) {
        // Inflation has to come first, because MenuItemUpdater looks up the transcript item in the
        // inflated menu.
        inflater.inflate(R.menu.chat, menu)
        store.read { state -> MenuItemUpdater(menu, context)(state) }
    }

}
