/*
 * Derives the search result component's render and execute args from the adviser's execute args.
 * The injection context and the incoming render args are ignored.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.InjectionContext
import kotlin.Pair

object SearchResultArgsMapper
        : (InjectionContext, Any, FirestopAdviserComponent.ExecuteArgs) -> Pair<FirestopSearchResultComponent.RenderArgs<Fragment>, FirestopSearchResultComponent.ExecuteArgs<Fragment>> {

    // Both args share the adviser's fragment; the execute args also carry over its adviser and
    // catalog services.
    override fun invoke(context: InjectionContext, renderArgs: Any, executeArgs: FirestopAdviserComponent.ExecuteArgs) = Pair(
            FirestopSearchResultComponent.RenderArgs(executeArgs.fragment),
            FirestopSearchResultComponent.ExecuteArgs(executeArgs.fragment, executeArgs.adviserService, executeArgs.catalogService))
}
