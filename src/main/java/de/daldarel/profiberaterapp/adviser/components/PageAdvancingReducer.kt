/*
 * Advances one page, adding one to page in both the adviser state and its page indicator, so page
 * 2 becomes 3.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object PageAdvancingReducer
    : (AdviserComponent.State) -> AdviserComponent.State {

    override fun invoke(it: AdviserComponent.State) =
        it.copy(
            page = it.page + 1,
            adviserPageIndicatorComponent =
            it.adviserPageIndicatorComponent.copy(
                page = it.page + 1
            )
        )
}
