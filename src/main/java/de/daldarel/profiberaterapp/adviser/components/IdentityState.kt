/*
 * Returns the given adviser state unchanged, acting as a no-op transformer.
 */
package de.daldarel.profiberaterapp.adviser.components

object IdentityState : (AdviserComponent.State) -> AdviserComponent.State {
    override fun invoke(state: AdviserComponent.State) = state
}
