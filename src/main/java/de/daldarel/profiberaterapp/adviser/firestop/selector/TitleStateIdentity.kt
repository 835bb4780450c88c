/*
 * Returns the state it receives unchanged, so using it as a transform leaves the state as it was.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object TitleStateIdentity : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

	override fun invoke(state: FirestopAdviserComponent.State): FirestopAdviserComponent.State {
		return state
	}
}
