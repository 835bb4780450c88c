/*
 * Lays out the tare screen content: a centred headline, then a padded block with a description, a
 * torque input and a tare button. The torque is shown as given and may be null. Input changes and
 * button clicks both go to the same onEvent callback through handler objects. Each handler is
 * wrapped in remember keyed on onEvent, so a new handler is built only when the callback instance
 * changes, not on every recomposition.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onKeyboardFocus
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TorqueTextField
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel.Event
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * The ColumnScope receiver means it can only be called from inside a Column's content, while the
 * body lays itself out in its own Column that fills the space.
 */
@Composable
internal fun ColumnScope.TareValueDescriptionContent(
    torque: Torque?,
    onEvent: (Event) -> Unit,
) {
    // With two children, SpaceBetween and fillMaxSize keep the headline at the top and the input
    // block at the bottom, with any spare height between them.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Headline
        Text(
            stringResource(R.string.fc_dw_calibrate_title),
            Modifier.padding(top = Spacing.XL).fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )

        // Horizontal padding sits only on this block, so the description, field and button are
        // inset by Spacing.L while the headline spans the full width.
        Column(
            Modifier.padding(horizontal = Spacing.L)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Description
            Text(
                stringResource(R.string.fc_dw_tare_text),
                Modifier.padding(top = Spacing.XL).fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
            )

            // Torque Input
            TorqueTextField(
                Modifier.padding(top = Spacing.L)
                    .fillMaxWidth()
                    .onKeyboardFocus(),
                MaterialTheme.colors.fischerGrey2(),
                torque,
                remember(onEvent) { SetTareValueTorqueChangedHandler(onEvent) }
            )

            // Tare Button
            DefaultButton(
                Modifier.padding(top = Spacing.XXXL).fillMaxWidth(),
                title = stringResource(R.string.fc_dw_tare_button),
                onClick = remember(onEvent) { SetTareValueButtonClickHandler(onEvent) }
            )
        }
    }
}
