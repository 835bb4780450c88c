/*
 * Renders an error screen as a centered, full-width column with an alert icon, a fixed general
 * error heading from string resources, and then the title and message that the given
 * RequestErrorContent produces. The modifier, error and Context are fixed at construction, and the
 * composable body is the invoke operator, so callers write RequestErrorScreenContent(...)() inside
 * composition. The stored Context is handed to title and message rather than read from
 * composition.
 */
package de.daldarel.profiberaterapp.util.compose

import android.content.Context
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
import androidx.compose.ui.text.style.TextAlign
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.IconSize
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.lighterGray

/**
 * Inhalt des Fehlerbildschirms: ein Fehler-Icon, ein allgemeiner Fehlertitel sowie Titel und
 * Meldung des [RequestErrorContent].
 */
internal class RequestErrorScreenContent(
    private val modifier: Modifier,
    private val requestError: RequestErrorContent,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        // The caller's modifier is applied only to this column, with fillMaxWidth appended, while
        // each child starts from a fresh Modifier. The top gaps shrink from L to M to S down the
        // text. The icon has a null contentDescription, so screen readers skip it and the three
        // texts carry the error.
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Error Icon
            Icon(
                painter = painterResource(R.drawable.ic_alert_circle),
                contentDescription = null,
                modifier = Modifier.size(IconSize.M),
                tint = MaterialTheme.colors.lighterGray()
            )

            // General error title
            Text(
                text = stringResource(R.string.fc_request_error_title),
                modifier = Modifier
                    .padding(top = Spacing.L)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h2
            )

            // Exception title, returned by [requestError].title()
            Text(
                text = requestError.title(context),
                modifier = Modifier
                    .padding(top = Spacing.M)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h3
            )

            // Exception description, returned by [requestError].message()
            Text(
                text = requestError.message(context),
                modifier = Modifier
                    .padding(top = Spacing.S)
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
