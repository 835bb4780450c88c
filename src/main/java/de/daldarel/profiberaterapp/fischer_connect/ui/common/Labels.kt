/*
 * Turns a Labels record into colored, single-line text chips. asLabelList keeps only labels whose
 * value is positive and gives each one a localized title and a theme color. The Labels overload
 * sorts those entries by title and passes them to the list overload, which lays them out in a
 * wrapping row.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.google.accompanist.flowlayout.FlowRow

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.LabelDescription
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.assemblyLabel
import de.daldarel.profiberaterapp.theme.digitalWasherLabel
import de.daldarel.profiberaterapp.theme.firestopLabel
import de.daldarel.profiberaterapp.theme.iotBoxLabel
import de.daldarel.profiberaterapp.theme.withoutFontPadding

/**
 * Returns before emitting anything when no label qualifies, so no empty row is laid out. Titles
 * come from string resources, so the sorted order can change with the app language. fillMaxWidth
 * is appended to the caller's modifier.
 */
@Composable
fun LabelsView(modifier: Modifier = Modifier, labels: Labels) {
    val sortedAndFilteredLabels = labels.asLabelList()
        .takeIf { it.isNotEmpty() }
        ?.sortedBy { it.title }
        ?: return

    LabelsView(
        labels = sortedAndFilteredLabels,
        modifier = modifier
            .fillMaxWidth()
    )

}

@Composable
fun LabelsView(modifier: Modifier = Modifier, labels: List<LabelDescription>) {
    // FlowRow moves a chip to the next line when it no longer fits the width.
    FlowRow(modifier) {
        for (label in labels) {
            // Modifier order matters here. The end and bottom padding comes before the background,
            // so it is an uncolored gap between chips. The XS padding comes after it, so it is
            // colored inner space around the text.
            Text(
                text = label.title,
                style = MaterialTheme.typography.body1.withoutFontPadding(),
                modifier = Modifier
                    .padding(end = Spacing.S, bottom = Spacing.S)
                    .background(label.color)
                    .padding(Spacing.XS),
                color = MaterialTheme.colors.onPrimary,
                maxLines = 1,
            )
        }
    }
}

/**
 * Entries are built in a fixed order: washer, sensor anchor, firestop, assembly. A missing label
 * and a missing value both count as absent, and listOfNotNull drops those entries.
 */
@Composable
fun Labels.asLabelList(): List<LabelDescription> = listOfNotNull(
    if (sensorDiscLabel?.value.hasValidValue()) {
        LabelDescription.DigitalWasher(stringResource(R.string.fc_title_washers), MaterialTheme.colors.digitalWasherLabel())
    } else {
        null
    },
    if (sensorAnchorLabel?.value.hasValidValue()) {
        LabelDescription.IoTBox(stringResource(R.string.fc_title_sensoranchor), MaterialTheme.colors.iotBoxLabel())
    } else {
        null
    },
    if (firestopLabel?.value.hasValidValue()) {
        LabelDescription.Firestop(stringResource(R.string.fc_firestop_doc), MaterialTheme.colors.firestopLabel())
    } else {
        null
    },
    if (assemblyProtocolLabel?.value.hasValidValue()) {
        LabelDescription.Assembly(stringResource(R.string.fc_assembly_protocol), MaterialTheme.colors.assemblyLabel())
    } else {
        null
    },
)

/**
 * By default only positive values pass. For example, null, 0 and -1 give false, while 3 gives
 * true.
 */
private fun Int?.hasValidValue(valid: (Int) -> Boolean = { it > 0 }): Boolean =
    this != null && valid(this)
