/*
 * Identity reducer that returns the adviser state unchanged.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object NoResultDismissReducer
    : (AdviserComponent.State) -> AdviserComponent.State {

    override fun invoke(state: AdviserComponent.State) = state
}
