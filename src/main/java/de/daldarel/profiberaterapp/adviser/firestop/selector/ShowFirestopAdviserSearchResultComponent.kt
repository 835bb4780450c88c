/*
 * Function object that turns a search result State into a copy whose isShown flag is true and
 * leaves every other field unchanged.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object ShowFirestopAdviserSearchResultComponent :
    (FirestopSearchResultComponent.State) -> FirestopSearchResultComponent.State {
    override fun invoke(state: FirestopSearchResultComponent.State): FirestopSearchResultComponent.State {
        return state.copy(isShown = true)
    }
}
