/*
 * Renders the load-signal reference step: a check icon, a title, hint and instruction texts, a
 * torque input, and a bottom button that starts scanning. All values and callbacks come in through
 * the constructor, so the caller owns the state. The composable only reads torque and mode, and it
 * reports user actions back. While mode is Scan, an NFC scan overlay is stacked on top, and its
 * result or cancellation goes back through onNfcScanned or onCanceled. Torque edits go out through
 * onTorqueChanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OpenNfcScan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TorqueTextField
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * The fields are immutable, so the screen shows new torque or mode values only through a new
 * instance built with them.
 */
internal class LoadSignalReferenceContent(
    private val onStartScanning: () -> Unit,
    private val mode: SensorDiscCreationProcessViewModel.State.ReferenceMode,
    private val onCanceled: () -> Unit,
    private val onNfcScanned: (MeasurementResult) -> Unit,
    private val torque: Torque?,
    private val onTorqueChanged: (Torque) -> Unit
) {
    /**
     * Declaring it as an operator invoke lets an instance be called like a composable function.
     */
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) {
        // The outer Box fills the space so the button can align to its bottom edge, and so later
        // children draw above earlier ones.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The Column fills only the width, so its content stacks from the top and the bottom
            // button stays independent of it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.L)
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Clipping comes before the background, so the background is painted as a circle
                // around the icon; the reverse order would paint a square.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colors.defaultBackground())
                    ,
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_check),
                        contentDescription = null
                    )
                }
                Text(
                    text = stringResource(id = R.string.fc_dw_loadsignal_title),
                    modifier = Modifier
                        .padding(top = Spacing.XL)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.h2,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(id = R.string.fc_dw_loadsignal_hint),
                    modifier = Modifier
                        .padding(top = Spacing.XL)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.subtitle1.color(
                        MaterialTheme.colors.colorTextNormal()
                    ),
                    textAlign = TextAlign.Center
                )

                Text(
                    text = stringResource(id = R.string.fc_dw_loadsignal_text),
                    modifier = Modifier
                        .padding(top = Spacing.L)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.h4,
                    textAlign = TextAlign.Center
                )

                // A null update from the field is dropped rather than forwarded, so
                // onTorqueChanged only ever receives a non-null Torque.
                TorqueTextField(
                    modifier = Modifier.fillMaxWidth(),
                    background = MaterialTheme.colors.fischerGrey2(),
                    torque = torque,
                    onUpdateValue = { it?.let(onTorqueChanged) }
                )


            }

            // The button is a child of the Box, not the Column, so it stays at the bottom whatever
            // the content height; clicking only calls onStartScanning.
            DefaultButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                title = stringResource(id = R.string.fc_dw_loadsignal_button),
                onClick = onStartScanning
            )

            // The overlay is declared last so it covers the texts and the button, and any mode
            // other than Scan removes it.
            if (mode == SensorDiscCreationProcessViewModel.State.ReferenceMode.Scan) {
                OpenNfcScan(
                    onCanceled = onCanceled,
                    onNfcScanned = onNfcScanned
                )
            }
        }
    }
}
