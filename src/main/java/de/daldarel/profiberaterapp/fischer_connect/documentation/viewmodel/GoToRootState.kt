/*
 * Produces a GoToRoot state carrying the captured state's data and dropping its current variant.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

@Suppress("FunctionName")
private class GoToRootState(
    private val state: CdAreaViewModel.State,
) : () -> CdAreaViewModel.State {
    override operator fun invoke() = CdAreaViewModel.State.GoToRoot(state.data)
}
