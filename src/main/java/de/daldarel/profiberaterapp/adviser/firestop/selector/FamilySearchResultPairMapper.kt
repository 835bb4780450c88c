/*
 * Derives the category search result child's arguments from the adviser parent's. Injection
 * arguments are always Unit, and the child's execute arguments reuse the parent's fragment and
 * adviser service.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.flux.InjectionContext

internal object FamilySearchResultPairMapper : (InjectionContext, Unit, FirestopAdviserComponent.ExecuteArgs) -> Pair<Unit, FirestopCategoriesSearchResultComponent.ExecuteArgs<*>> {
    /**
     * injectionContext and injectionArgs are not read.
     */
    override fun invoke(injectionContext: InjectionContext, injectionArgs: Unit, executeArgs: FirestopAdviserComponent.ExecuteArgs): Pair<Unit, FirestopCategoriesSearchResultComponent.ExecuteArgs<*>> {
        return Unit to FirestopCategoriesSearchResultComponent.ExecuteArgs(
            executeArgs.fragment,
            executeArgs.adviserService
        )
    }
}
