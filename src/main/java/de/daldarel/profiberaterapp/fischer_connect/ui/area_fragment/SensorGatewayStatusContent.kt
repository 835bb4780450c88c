/*
 * Renders a status's instruction texts, resolved from string resources, as a column of centered,
 * horizontally padded lines in the normal text color.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal

/**
 * Holds only the status, and each invocation reads its instructionTextIds again. An empty list
 * yields an empty column.
 */
internal class SensorGatewayStatusContent(
    private val status: GatewayConfigStatus
) {
    // The first instruction is shown as a headline, the following ones as smaller body text.
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        Column(modifier = Modifier) {
            // Example: SetupAndUpdate has two ids, which give an h3 text, an XL spacer, then an h5
            // text. Statuses with a single id show only the headline.
            status.instructionTextIds.forEachIndexed { index, textId ->
                when (index) {
                    0 ->
                        Text(
                            text = stringResource(textId),
                            modifier = Modifier.padding(horizontal = Spacing.XXL),
                            style = MaterialTheme.typography.h3.color(
                                MaterialTheme.colors.colorTextNormal()
                            ),
                            textAlign = TextAlign.Center
                        )

                    else -> {
                        // The spacer comes before each later text, not after it, so gaps sit only
                        // between texts and none trails the last one.
                        Spacer(Modifier.height(Spacing.XL))
                        Text(
                            text = stringResource(textId),
                            modifier = Modifier.padding(horizontal = Spacing.XXL),
                            style = MaterialTheme.typography.h5.color(
                                MaterialTheme.colors.colorTextNormal()
                            ),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
