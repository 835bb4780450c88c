/*
 * Draws one connector cell of an IoT box as a composable lambda that runs in a ColumnScope and
 * takes the zero-based cell index. It turns the index into a one-based connector number and looks
 * up the anchor at that connector. It then shows a port label, followed by either an anchor icon
 * with an optional force reading or an empty-slot image. The cell's layout position goes through
 * IotBoxIndexedPositionListener, so only the cell at index 0 reports to onPositioned. Taps go
 * through IotBoxOpenAnchorAction.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.anchorAtConnector
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onInRootPositionedCenteredOffset
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.alertRed
import de.daldarel.profiberaterapp.theme.colorIf

internal class IotBoxAnchorCellContent(

    private val sensorGatewaySummary: CmSensorGatewaySummaryItem,
    private val onPositioned: (Position) -> Unit,
    private val outerDirty: Int,
    private val onEvent: (AreaViewModel.Event) -> Unit

) : @Composable ColumnScope.(Int) -> Unit {

    @Composable
    override fun invoke(
        scope: ColumnScope,
        index: Int
    ) {
        // Cells count from zero but connectors count from one, so cell index 2 looks up and labels
        // connector 3.
        val connectorIndex = index + 1
        // The anchor is nullable here, since a connector may have no anchor; that null decides
        // both the empty image and whether a tap does anything.
        val anchor = sensorGatewaySummary.anchors.anchorAtConnector(connectorIndex)

        with(scope) {
            // weight(1f) gives every cell an equal share of the enclosing column. remember is
            // keyed on index and onPositioned, so the same listener instance survives
            // recompositions until either of them changes.
            Column(
                modifier = Modifier
                    .wrapContentSize(unbounded = true)
                    .weight(1f)
                    .padding(all = Spacing.S)
                    .onInRootPositionedCenteredOffset(
                        remember(index, onPositioned) { IotBoxIndexedPositionListener(index, onPositioned) }
                    )
                    .clickable(onClick = IotBoxOpenAnchorAction(anchor, onEvent, sensorGatewaySummary)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    text = stringResource(R.string.fc_anchor_port, connectorIndex),
                    modifier = Modifier.padding(bottom = Spacing.XS)
                )

                // anchorResult is Unit when an anchor exists and null when it does not; only that
                // null is tested below.
                val anchorResult = anchor?.let { anchorz ->

                    Image(
                        modifier = Modifier.padding(top = Spacing.XS),
                        painter = painterResource(
                            if (anchorz.configured) R.drawable.ic_anchor else R.drawable.ic_anchor_unconfigured
                        ),
                        contentDescription = null
                    )
                    // The force text appears only when a reading is present, styled as h4 with
                    // colorIf given the anchor's alert flag and alertRed.
                    anchorz.force?.let {
                        Text(
                            text = it.displayValue(),
                            modifier = Modifier.padding(top = Spacing.XS),
                            style = MaterialTheme.typography.h4.colorIf(
                                anchorz.alert,
                                MaterialTheme.colors.alertRed()
                            )
                        )
                    }
                    // Without this Unit, the block would yield the force?.let result, which is
                    // null when force is null. The empty-slot image would then be drawn next to a
                    // real anchor.
                    Unit
                }

                // Only a missing anchor reaches this branch, so a cell shows either the anchor
                // content or the empty image, never both.
                if (anchorResult == null) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_empty_small),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
