/*
 * Shows SetupStatus with the given label and hint. Its click callback sends
 * SetTareValueButtonClicked through a SetTareButtonClick that is remembered per onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

class StatusSection(
    private val statusLabel: StatusLabel,
    private val statusHint: StatusHint,
    private val onEvent: (SensorDiscViewModel.Event) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
            // Because the value is keyed on onEvent, the same SetTareButtonClick instance survives
            // recomposition until another callback is supplied.
            val onClick = remember(onEvent) {
                SetTareButtonClick(onEvent)
            }
            SetupStatus(
                statusLabel = statusLabel,
                statusHint = statusHint
            ) { onClick() }
    }

}
