/*
 * Wraps a styled switch as a parameterless composable function, so a ready-built control can be
 * passed where a composable lambda slot is expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.FischerSwitch

class WasherStatusThresholdSwitch(
    private val isThresholdIssueConfirmed: Boolean,
    private val onToggleThresholdIssueConfirmation: (Boolean) -> Unit
) : (@Composable () -> Unit) {

    @Composable
    override fun invoke() {
        // Holds no state itself: it shows the given flag and only reports toggles.
        FischerSwitch(
            modifier = Modifier.padding(end = Spacing.S),
            checked = isThresholdIssueConfirmed,
            onCheckedChange = onToggleThresholdIssueConfirmation
        )
    }
}
