/*
 * Inflates the dealer_search menu resource into the options menu, the same way for every state.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.content.Context
import android.view.Menu
import android.view.MenuInflater

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.MenuContext

/**
 * Declared as an object, so one instance serves every call. Only the inflater and menu arguments
 * are read.
 */
object RetailerSearchFragmentCreateComponentMenuInflater : (MenuContext<RetailerSearchFragment.State, RetailerSearchFragment.Action>, Context, Menu, MenuInflater, FluxStore<RetailerSearchFragment.State>) -> Unit  {
    override fun invoke(
        solder: MenuContext<RetailerSearchFragment.State, RetailerSearchFragment.Action>,
        context: Context,
        menu: Menu,
        inflater: MenuInflater,
        store: FluxStore<RetailerSearchFragment.State>
    ) {
        inflater.inflate(R.menu.dealer_search, menu)
    }
}
