/*
 * Builds the content child's arguments from the parent's execute args and passes on only the
 * catalog service and the fragment; the child state it returns is always Unit.
 */
package de.daldarel.profiberaterapp.catalog.category

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentArgs
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ExecuteArgs
import de.pelnora.common.util.flux.InjectionContext

object ContentArgsFactory :

    (InjectionContext, Unit, ExecuteArgs<*>) -> Pair<Unit, ContentArgs> {

    override fun invoke(injectionContext: InjectionContext, state: Unit, args: ExecuteArgs<*>): Pair<Unit, ContentArgs> {
        return Pair(
            first = Unit,
            second = ContentArgs(
                catalogService = args.catalogService,
                fragment = args.fragment
            )
        )
    }
}
