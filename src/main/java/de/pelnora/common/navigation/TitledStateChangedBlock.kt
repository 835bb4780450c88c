/*
 * Pairs a receiver-style titled-state block with its target, so calling it with a state runs the
 * block on that target.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

internal class TitledStateChangedBlock<
        T : Any> constructor(
        val block: T.(FluxComponent.TitledState) -> Unit,
        val target: T
) :
        (FluxComponent.TitledState) -> Unit {
    override fun invoke(state: FluxComponent.TitledState) {
        block.invoke(target, state)
    }
}
