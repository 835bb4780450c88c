/*
 * Shows a single button at the bottom of the space the caller gives it, and passes its clicks
 * straight to the given callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.theme.Spacing

@Composable
fun ScanCurrentDiscButtonContent(
    startNfcScanning: () -> Unit,
) {
    // fillMaxSize lets the button reach the bottom edge; without it the box would shrink to the
    // button's own size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = Spacing.L),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier.align overrides the box's TopStart alignment for this child.
        DefaultButton(
            title = R.string.fc_dw_new_measurement_button,
            onClick = startNfcScanning,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }
}
