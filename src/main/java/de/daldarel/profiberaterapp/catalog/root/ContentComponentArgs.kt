/*
 * Derives the two argument objects for the content child component from the root component's
 * arguments. The render side gets only the fragment, while the execution side gets the catalog
 * service together with the fragment.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.RenderContentArgs
import de.pelnora.common.util.flux.InjectionContext

internal object ContentComponentArgs :
    (InjectionContext, RenderArgs, ExecuteArgs<*>) -> Pair<CatalogRootFragment.RenderContentArgs, CatalogRootFragment.ContentArgs> {
    override fun invoke(
        injectionContext: InjectionContext,
        render: RenderArgs,
        execute: ExecuteArgs<*>
    ): Pair<CatalogRootFragment.RenderContentArgs, CatalogRootFragment.ContentArgs> {
        // The render fragment is taken from RenderArgs and the execute fragment from ExecuteArgs,
        // so each side keeps the fragment its own context supplied.
        return RenderContentArgs(render.fragment) to ContentArgs(
            execute.catalogService,
            execute.fragment
        )
    }
}
