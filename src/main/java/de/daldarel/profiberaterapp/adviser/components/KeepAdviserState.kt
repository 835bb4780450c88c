/*
 * Identity transform: it returns the adviser state it is given unchanged.
 */
package de.daldarel.profiberaterapp.adviser.components

/**
 * Keeps the adviser state.
 */
private object KeepAdviserState : (AdviserComponent.State) -> AdviserComponent.State {
  override fun invoke(state: AdviserComponent.State) = state
}
