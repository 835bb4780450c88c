/*
 * Runs a block only when the value mapped from the titled state differs from the last value seen.
 */
package de.pelnora.common.navigation

import arrow.core.Option
import arrow.core.Some
import de.pelnora.common.util.flux.FluxComponent
import kotlin.jvm.internal.Ref

internal class StateValueChangedBlock<
        T : Any, V> constructor(
       private val mapper: (FluxComponent.TitledState) -> V,
        private var lastValue: Ref.ObjectRef<Option<V>>,
        private val block: T.(V) -> Unit,
        private val target: T
) :
        (T, FluxComponent.TitledState) -> Unit {
    // The block is always invoked on the captured target, not on the receiver passed in
    override fun invoke(receiver: T, state: FluxComponent.TitledState) {
        // lastValue starts as None, so the first state always fires. After that, mapped values A,
        // A, B fire the block for A and for B only.
        val mapped = Some(mapper.invoke(state))
        if (mapped != lastValue.element) {
            lastValue.element = mapped
            block.invoke(target, mapped.value)
        }
    }
}
