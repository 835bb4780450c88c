/*
 * Adds addPeek to dispatch, registering action callbacks that return tasks.
 */
package de.pelnora.common.util.flux

import bolts.Task

interface FluxDispatcher<A : FluxComponent.Action> : FluxDispatch<A> {
  fun addPeek(callback: (A) -> Task<Unit>)
}
