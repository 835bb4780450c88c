/*
 * Shows a full-screen error state for a failed request: an alert icon on a white-drawn backdrop,
 * the error's title and message, and one button that passes control back through onClick. The
 * error, the Context used to resolve its texts and the click handler are fixed at construction.
 * Calling the instance inside a composition emits the UI, and only the draw callback is remembered
 * between recompositions.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent

internal class StatusErrorScreenContent(
    private val requestError: RequestErrorContent,
    private val context: Context,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Background comes before padding, so the grey fills the whole area while the content
            // is inset by Spacing.L.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.fischerGrey2())
                    .padding(Spacing.L),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This spacer and the weighted one above the button split the spare height
                // equally. For example, 300 dp to spare gives 150 dp above the icon and 150 dp
                // below the message.
                Spacer(modifier = Modifier.weight(1f))
                // Canvas and image share this 88 dp square; the image is drawn second, so it sits
                // on top, inset by Spacing.L on each side.
                Box(
                    modifier = Modifier.size(88.dp)
                ) {
                    val white = MaterialTheme.colors.white()
                    // Keyed on the colour, remember keeps one draw callback across recompositions
                    // and builds a new one only when the theme's white changes.
                    val onDraw =
                        remember(white) { StatusErrorCircleLambda(white) }
                    Canvas(
                        modifier = Modifier.fillMaxSize(),
                        onDraw = onDraw
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_alert),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(Spacing.L)
                    )
                }

                Spacer(modifier = Modifier.height(48.dp))
                // Title and message are resolved with the constructor's Context, not one taken
                // from the composition.
                Text(
                    text = requestError.title(context),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h3
                )
                Spacer(modifier = Modifier.height(48.dp))
                Text(
                    text = requestError.message(context),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1.color(
                        MaterialTheme.colors.colorTextNormal()
                    )
                )

                Spacer(modifier = Modifier.weight(1f))
                // The label is fixed; the only action is the onClick given at construction.
                DefaultButton(
                    title = stringResource(id = R.string.ab_scanner_scan_again),
                    onClick = onClick
                )
                // Leaves Spacing.XL below the button, on top of the column's own padding.
                Spacer(modifier = Modifier.height(Spacing.XL))
            }
        }
    }
}
