/*
 * Adapts the select state's itemContent to an indexed item slot, rendering each item through
 * itemContent while ignoring the index.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultFragment.SelectState

class SelectItemContent<I>(
    private val selectState: SelectState<*, I>,
) {

    @Composable
    operator fun invoke(
        index: Int,
        item: I,
    ) {

        selectState.itemContent(item)

    }

}
