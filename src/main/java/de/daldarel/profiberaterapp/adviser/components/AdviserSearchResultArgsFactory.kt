/*
 * Builds the search result child's render and execute arguments from the parent's execute
 * arguments, and the second parameter is never read.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.fragment.app.Fragment

import de.pelnora.common.util.flux.InjectionContext

import kotlin.Pair

internal object AdviserSearchResultArgsFactory
    : (InjectionContext, Any?, AdviserComponent.ExecuteArgs) -> Pair<AdviserSearchResultComponent.RenderArgs<out Fragment>, AdviserSearchResultComponent.ExecuteArgs<out Fragment>> {

    // Both argument objects receive the same fragment, and the execute arguments also carry the
    // parent's adviser and catalog services.
    override fun invoke(
        childContext: InjectionContext,
        ignored: Any?,
        execute: AdviserComponent.ExecuteArgs
    ) = Pair(
        AdviserSearchResultComponent.RenderArgs(execute.fragment),
        AdviserSearchResultComponent.ExecuteArgs(
            execute.fragment,
            execute.adviserService,
            execute.catalogService
        )
    )
}
