/*
 * Stores a new page indicator state by copying the adviser state with that one field replaced; all
 * other fields are kept.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object AdviserPageIndicatorStateUpdater : (AdviserComponent.State, AdviserPageIndicatorComponent.State) -> AdviserComponent.State {
  override fun invoke(parent: AdviserComponent.State, child: AdviserPageIndicatorComponent.State) =
    parent.copy(
      adviserPageIndicatorComponent = child
    )
}
