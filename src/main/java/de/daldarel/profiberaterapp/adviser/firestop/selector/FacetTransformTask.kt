/*
 * Turns a count response into a store transform. The response and its own facets list go to
 * FacetStateTransform, and the task returned is the one produced by the store's transform.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseCountResponse
import de.pelnora.common.util.flux.ExecutionContext

class FacetTransformTask(
	private val context: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>
) : (FirestopAdviseCountResponse) -> Task<*> {

	override fun invoke(firestopAdviseCountResponse: FirestopAdviseCountResponse): Task<*> {
		val facets = firestopAdviseCountResponse.facets
		return context.store.transform(
			FacetStateTransform(
				firestopAdviseCountResponse = firestopAdviseCountResponse,
				facets = facets
			)
		)
	}
}
