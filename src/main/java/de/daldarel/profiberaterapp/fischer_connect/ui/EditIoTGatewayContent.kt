/*
 * Renders the gateway edit form: a name field and a heartbeat-interval carousel, with an optional
 * hint bubble drawn over it at the bottom. Content owns a remembered bubble state and hands it to
 * FormContent, whose picker writes into it; whenever that state is non-null, Content draws the
 * bubble aligned to the bottom of the Box. Both controls turn user input into
 * GatewayCreationProcessViewModel events through onEvent, while the shown name and selected
 * interval come only from the constructor values.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayHeartbeatInterval
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextBubble
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker.BubbleCarouselPicker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker.ExternalBubbleSettings
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerRed

/**
 * Name and currentHeartbeatInterval are only read here, so what the form shows changes only when
 * new values are passed in.
 */
internal class EditIoTGatewayContent(
    private val name: String,
    private val onEvent: (event: GatewayCreationProcessViewModel.Event) -> Unit,
    private val heartbeatIntervals: List<CmSensorGatewayHeartbeatInterval>,
    private val currentHeartbeatInterval: CmSensorGatewayHeartbeatInterval,
) {

    /**
     * Declared as a ColumnScope extension, so it can only be called inside a Column; the body
     * itself uses only the Box scope.
     */
    @Composable
    fun ColumnScope.Content() {
        Box() {
            val bubbleModifier = Modifier.padding(horizontal = Spacing.L)
            // Null means no bubble is shown; remember keeps the settings across recompositions but
            // not after Content leaves composition.
            val externalManagedBubble = remember { mutableStateOf<ExternalBubbleSettings?>(null) }
            // Composed before the bubble so that the bubble, emitted later in the same Box, is
            // drawn on top of the form.
            FormContent(externalManagedBubble)

            // Copied into a local because the value of a MutableState cannot be smart cast to
            // non-null.
            val externalManagedBubbleState = externalManagedBubble.value
            if (externalManagedBubbleState != null) {
                DefaultTextBubble(
                    text = externalManagedBubbleState.message,
                    modifier = bubbleModifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = externalManagedBubbleState.bottomPadding),
                )
            }
        }
    }

    // The picker reports its bubble through the shared state; the bubble itself is drawn over the form.
    @Composable
    private fun FormContent(externalManagedBubble: MutableState<ExternalBubbleSettings?>) {
        val bubbleModifier = Modifier.padding(horizontal = Spacing.L)

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = R.string.fc_config_gateway_name_title),
                style = MaterialTheme.typography.h2,
                color = MaterialTheme.colors.fischerRed(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.L)
                    .padding(top = Spacing.L)
            )
            DefaultTextField(
                value = name,
                label = stringResource(id = R.string.fc_config_gateway_name_text),
                onValueChange = remember(onEvent) { UpdateNameAction(onEvent) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.L)
                    .navigationBarsPadding()
                    .imePadding(),
                background = MaterialTheme.colors.defaultBackground(),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
            )
            Text(
                text = stringResource(id = R.string.fc_config_gateway_interval_title),
                style = MaterialTheme.typography.h2,
                color = MaterialTheme.colors.fischerRed(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Spacing.XXL, start = Spacing.L, end = Spacing.L)
            )
            BubbleCarouselPicker(
                title = stringResource(id = R.string.fc_anchor_interval_subtitle),
                values = heartbeatIntervals,
                selectedPos = heartbeatIntervals.indexOf(currentHeartbeatInterval),
                externalBubble = remember(externalManagedBubble) { { externalManagedBubble.value = it } },
                onPageChanged = UpdateHeartbeatIntervalAction(onEvent = onEvent, heartbeatIntervals = heartbeatIntervals),
                modifier = bubbleModifier
            )
        }
    }
}
