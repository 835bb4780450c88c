/*
 * Declares how a component is attached to fragment events. solder takes the component plus mappers
 * that turn fragment, options-menu and menu-item events into actions, and it returns a component.
 * By default, the mappers return null and the menu builder does nothing.
 */
package de.pelnora.common.util.flux

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import arrow.core.constant

interface FluxFragmentSolderingContext<S : FluxComponent.State, A : FluxComponent.Action> {
    fun solder(
        component: FluxComponent,
        mapFragmentAction: FragmentAction.() -> A? = constant(null),
        onCreateStatefulMenu: MenuContext<S, A>.(context: Context, menu: Menu, inflater: MenuInflater, store: FluxStore<S>) -> Unit = { _, _, _, _ -> },
        mapOptionsMenuAction: OptionsMenuAction.() -> A? = constant(null),
        onOptionsItemSelected: MenuItem.() -> A? = constant(null)
    ): FluxComponent
}
