/*
 * Forces page creation only when the state reports that visible pages changed. Otherwise it does
 * nothing, so an unchanged visibility result skips the rebuild.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.flux.FluxCapacitor

import kotlin.jvm.internal.Ref

class VisiblePagesRefresh(
	private val setPages: Ref.ObjectRef<*>,
	private val capacitor: FluxCapacitor
) : (FirestopAdviserComponent.State) -> Unit {

	override fun invoke(state: FirestopAdviserComponent.State) {
		if (state.visiblePagesChanged) {
			FirestopAdviserComponent.forceCreatePages(setPages, capacitor, state)
		}
	}
}
