/*
 * Rebuilds the filter pages for a state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.flux.FluxCapacitor

import kotlin.Unit
import kotlin.collections.emptyList
import kotlin.jvm.internal.Ref

// clears the pages and creates them again for the given state
class ResetFilterPagesReducer(
        private val setPages: Ref.ObjectRef<((List<AdviserComponentFactory?>) -> Unit)?>,
        private val getPages: Ref.ObjectRef<(FirestopAdviserComponent.State) -> List<AdviserComponentFactory>?>,
        private val capacitor: FluxCapacitor<*, *, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>
) : (FirestopAdviserComponent.State) -> Unit {

    override fun invoke(state: FirestopAdviserComponent.State) {
        // If no setter has been assigned yet (its element is null), the clearing step is skipped
        // silently.
        setPages.element?.invoke(emptyList())
        // This call runs after the list has been emptied, so it builds the pages for the given
        // state.
        createComponentCreatePagesIfNecessary(getPages, setPages, capacitor, state)
    }
}
