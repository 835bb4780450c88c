package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.RenderContentArgs
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

/**
 * Function object that lets the content component factory be passed as a lambda; it only delegates
 * to CatalogRootFragment.createContentComponent with the given capacitor.
 */
internal object ContentComponentFactory : (FluxCapacitor<RenderContentArgs, ContentArgs, ContentState, ContentAction>) -> FluxComponent {
    override fun invoke(
        contentCapacitor: FluxCapacitor<RenderContentArgs, ContentArgs, ContentState, ContentAction>
    ): FluxComponent {
        return CatalogRootFragment.createContentComponent(contentCapacitor)
    }
}
