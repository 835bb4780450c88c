/*
 * Shows the content of a scanning sheet: a title, an NFC icon, a "scanning in progress" line with
 * animated dots, the current status and the value of the last NFC payload. The dot animation is a
 * loop of state changes: the effect waits, changes the state, and that change restarts the effect,
 * but only while the sheet is visible.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.nfc.R as NfcR
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcPayload
import de.daldarel.profiberaterapp.theme.Spacing
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Every parameter has a default, so the sheet can be composed with no scan data; missing values
 * show as "-".
 */
@Composable
fun SheetContent(
    currentNfcStatus: String? = null,
    currentNfcPayload: NfcPayload? = null,
    isVisible: Boolean = false,
) {
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = Spacing.S, vertical = Spacing.XXL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.external_scanner_scan_title),
            style = MaterialTheme.typography.h3,
        )
        Image(
            painter = painterResource(id = NfcR.drawable.ic_nfc),
            contentDescription = null,
            modifier = Modifier.size(160.dp),
        )
        // Held with remember so the dot count survives recompositions; it starts at three dots.
        var progress by remember { mutableStateOf("...") }
        // The current dots are passed as the format argument of the string resource.
        Text(
            text = stringResource(id = R.string.fc_dw_scanning_in_progress, progress),
        )
        // Status is laid out but kept invisible
        Text(
            text = currentNfcStatus ?: "-",
            modifier = Modifier.alpha(0f),
        )
        // Shows "-" while there is no payload or when its value is null.
        Text(
            text = currentNfcPayload?.value ?: "-",
        )

        // When this turns false the effect leaves composition and is cancelled, so the dots freeze
        // at their last value.
        if (isVisible) {
            // Cycles the trailing dots while scanning
            LaunchedEffect(progress) {
                delay(333.milliseconds)
                // Any other value falls back to "...".
                progress =
                    when (progress) {
                        "." -> ".."
                        ".." -> "..."
                        "..." -> "."
                        else -> "..."
                    }
            }
        }
    }
}
