/*
 * Schedules VisibleGroupsTransform on the store. The state given to invoke becomes outerState,
 * which supplies the page indicator.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.pelnora.common.util.flux.ExecutionContext

class VisibleGroupsTask(
	private val context: ExecutionContext
) : (FirestopAdviserComponent.State) -> Task<*> {

	override fun invoke(state: FirestopAdviserComponent.State): Task<*> {
		return context.store.transform(VisibleGroupsTransform(outerState = state))
	}
}
