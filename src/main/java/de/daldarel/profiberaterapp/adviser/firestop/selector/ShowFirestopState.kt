package de.daldarel.profiberaterapp.adviser.firestop.selector

/**
 * Used to mark within the component state that the "show firestop" requirement has been
 * performed successfully.
 */
object ShowFirestopState :
    (FirestopCategoriesSearchResultComponent.State) -> FirestopCategoriesSearchResultComponent.State {

    /**
     * Sets only showFirestop. Every other state field is carried over unchanged by copy.
     */
    override fun invoke(state: FirestopCategoriesSearchResultComponent.State) =
        state.copy(
            showFirestop = true
        )
}
