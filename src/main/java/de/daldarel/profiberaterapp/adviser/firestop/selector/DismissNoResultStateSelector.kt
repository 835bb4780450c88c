/*
 * Returns the adviser state unchanged, so dismissing leaves every field as it was.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object DismissNoResultStateSelector : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(state: FirestopAdviserComponent.State) = state
}
