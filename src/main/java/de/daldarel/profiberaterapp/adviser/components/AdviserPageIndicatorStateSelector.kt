/*
 * Reads the page indicator child's state straight out of the adviser state, unchanged.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object AdviserPageIndicatorStateSelector : (AdviserComponent.State) -> AdviserPageIndicatorComponent.State {
  override fun invoke(parent: AdviserComponent.State) =
    parent.adviserPageIndicatorComponent
}
