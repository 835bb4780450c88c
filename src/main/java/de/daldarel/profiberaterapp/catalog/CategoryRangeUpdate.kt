package de.daldarel.profiberaterapp.catalog

import androidx.compose.runtime.MutableState
import kotlin.ranges.ClosedFloatingPointRange

/**
 * A lambda that captures the range component's range state and updates it on invocation
 *
 * @property rangeState the shared range state
 */
class CategoryRangeUpdate(
    private val rangeState: MutableState<ClosedFloatingPointRange<Float>>
) : (ClosedFloatingPointRange<Float>) -> Unit {
    /**
     * Only stores the slider's range and sends no facet change; CategoryRangeApply reads it later.
     */
    override fun invoke(updatedRange: ClosedFloatingPointRange<Float>) {
        rangeState.value = updatedRange
    }
}
