/*
 * Runs VisiblePagesRefresh against the store's current state through a read. The state passed to
 * invoke is not used; the store's state is used instead. Pages are rebuilt through setPages and
 * capacitor only when that state reports a change.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor

import kotlin.jvm.internal.Ref

class PagesRefreshTask(
	private val context: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>,
	private val setPages: Ref.ObjectRef<*>,
	private val capacitor: FluxCapacitor<*, *, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>
) : (FirestopAdviserComponent.State) -> Task<*> {

	override fun invoke(state: FirestopAdviserComponent.State): Task<*> {
		return context.store.read { VisiblePagesRefresh(setPages, capacitor)(it) }
	}
}
