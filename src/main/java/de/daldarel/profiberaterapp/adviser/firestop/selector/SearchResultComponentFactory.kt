/*
 * Creates the firestop search result component from a capacitor typed with that component's render
 * args, execute args, state and action types. These types match what SearchResultArgsMapper builds
 * and what SearchResultStateSelector returns.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

object SearchResultComponentFactory : (FluxCapacitor<FirestopSearchResultComponent.RenderArgs<Fragment>,
                                            FirestopSearchResultComponent.ExecuteArgs<Fragment>,
                                            FirestopSearchResultComponent.State,
                                            FirestopSearchResultComponent.Action>) -> FluxComponent {

    /**
     * The fragment type parameter is fixed to Fragment, the same type SearchResultArgsMapper uses
     * for both args.
     */
    override fun invoke(cap: FluxCapacitor<FirestopSearchResultComponent.RenderArgs<Fragment>,
                                FirestopSearchResultComponent.ExecuteArgs<Fragment>,
                                FirestopSearchResultComponent.State,
                                FirestopSearchResultComponent.Action>) = FirestopSearchResultComponent.createComponent(cap)
}
