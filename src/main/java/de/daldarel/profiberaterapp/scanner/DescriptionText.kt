/*
 * Renders the select state's description as centred h3 text, reading its current value at each
 * composition.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultFragment.SelectState
import de.daldarel.profiberaterapp.theme.Spacing

class DescriptionText(
    private val selectState: SelectState<*, *>,
) {

    @Composable
    operator fun invoke() {

        // Only vertical XXXL spacing is applied, so horizontal placement and width are left to the
        // surrounding layout.
        Text(
            modifier = Modifier
                .padding(vertical = Spacing.XXXL),
            text = selectState.description.value,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3
        )

    }

}
