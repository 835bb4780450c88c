package de.daldarel.profiberaterapp.printer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.IconSize
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.lighterGray

/**
 * Shows a fixed title, then the raw errorCode enum name, then the message only when one was given.
 */
@Composable
fun ShowPrinterErrorScreen(printerException: PrinterException) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.L),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painterResource(R.drawable.ic_alert_circle),
                contentDescription = null,
                modifier = Modifier.size(IconSize.M),
                tint = lighterGray(MaterialTheme.colors, false)
            )
            Text(
                stringResource(R.string.fc_request_error_title),
                modifier = Modifier.padding(top = Spacing.L),
                style = MaterialTheme.typography.h2
            )
            // The enum constant name is shown as is, not translated, so it matches the printer
            // SDK's error code name.
            Text(
                text = printerException.errorCode.name,
                modifier = Modifier.padding(top = Spacing.L),
                style = MaterialTheme.typography.h3
            )
            // The message defaults to null; skipping it avoids an empty text block below the code.
            if (printerException.message != null) {
                Text(
                    text = printerException.message,
                    modifier = Modifier.padding(top = Spacing.L),
                    style = MaterialTheme.typography.h3
                )
            }
        }
}
