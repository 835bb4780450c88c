/*
 * Draws the card for one documentation list item and several small firestop status graphics.
 * CdListItemUI stacks a grey content column (last change, name, a firestop POI label and a
 * segmented progress bar) under a layout of card actions, and builds each action only when its
 * callback was passed in. The duplicate action flips a remembered flag. While that flag is set,
 * the caller's dialog is composed and gets the same toggle so it can close itself. The count-based
 * bar turns three status counts into coloured segments, and the remaining overloads draw a single
 * number on a status colour.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Number
import androidx.compose.ui.Alignment
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.FirestopLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardActionsLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.LabelsView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.asLabelList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.alertRed
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.statusGreen
import de.daldarel.profiberaterapp.theme.statusYellow
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.dayMonthYear

/**
 * The whole card is clickable and reports the item itself to onItemClick. The same
 * onGloballyInRootPositioned callback is given both to the card and to the action layout, so both
 * report positions in root coordinates.
 */
@Composable
fun <T : ListItem> CdListItemUI(
    modifier: Modifier = Modifier,
    item: T,
    onGloballyInRootPositioned: (Position) -> Unit = {},
    onItemClick: (T) -> Unit,
    onDelete: ((T) -> Unit)? = null,
    onEdit: ((T) -> Unit)? = null,
    onMarkFloororRoomAsChecked: ((T) -> Unit)?,
    duplicateDialog: @Composable ((() -> Unit) -> Unit)? = null

) {
    // The flag is kept with remember, so it survives recomposition of this card but starts as
    // false again when the card is composed anew.
    var isDuplicateDialogVisible by remember { mutableStateOf(false) }
    // The toggle is null exactly when no duplicateDialog was passed, so the check at the end of
    // this composable can never invoke a dialog that does not exist.
    val toggleDuplicateDialogVisible: (() -> Unit)? = if (duplicateDialog == null) null else {
        { isDuplicateDialogVisible = !isDuplicateDialogVisible }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyInRootPositioned(onGloballyInRootPositioned)
            .clickable {
                onItemClick(item)
            },
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.fischerGrey2())
                .padding(
                    horizontal = Spacing.M,
                    vertical = Spacing.L
                )
                .fillMaxWidth()
        ) {
            // Header line in the form "<date from dayMonthYear>, <last modifier>", padded at the
            // end so it keeps space from what follows.
            Text(
                text = "${item.lastModifiedAt.value.dayMonthYear()}, ${item.lastModifiedBy.value}",
                modifier = Modifier.padding(end = Spacing.XS),
                style = MaterialTheme.typography.body1
            )

            Text(
                text = item.name().value,
                style = MaterialTheme.typography.h3,
            )

            // Only the firestop slot of Labels is filled, with the item's total POI count, and the
            // other three slots are passed as null.
            LabelsView(
                labels = Labels(null, FirestopLabel(item.totalFirestopPOIs()), null, null).asLabelList()
            )

            FirestopProgressBar(
                firestopInitial = item.firestopInitial,
                firestopInstalled = item.firestopInstalled,
                firestopChecked = item.firestopChecked
            )
        }

        // listOfNotNull drops each action whose callback is null. For example, a card given only
        // onDelete shows a single delete action, and a card given none of the three callbacks gets
        // an empty list.
        CardActionsLayout(
            cardActions = listOfNotNull(
                onEdit?.let {
                    CardAction(
                        label = stringResource(R.string.ab_edit),
                        onClick = { onEdit(item) }
                    )
                },
                duplicateDialog?.let {
                    CardAction(
                        label = stringResource(R.string.cd_duplicate),
                        onClick = { toggleDuplicateDialogVisible?.invoke() }
                    )
                },
                onDelete?.let {
                    CardAction(
                        label = stringResource(R.string.ab_delete),
                        onClick = { onDelete(item) }
                    )
                },
            ),
            onPositioned = onGloballyInRootPositioned
        )
    }

    // The dialog is composed only while the flag is set. Calling the passed toggle from inside the
    // dialog clears the flag and removes the dialog on the next recomposition.
    if (isDuplicateDialogVisible && toggleDuplicateDialogVisible != null) {
        duplicateDialog?.invoke(toggleDuplicateDialogVisible)
    }
}

/**
 * Counts of zero or less are left out, because a Compose weight must be greater than zero. The
 * remaining segments keep the order red (initial), yellow (installed), green (checked).
 */
@Composable
fun FirestopProgressBar(firestopInitial: FirestopInitial, firestopInstalled: FirestopInstalled, firestopChecked: FirestopChecked) {
    FirestopProgressBar(
        listOfNotNull(
            firestopInitial.takeIf { it.value > 0 }?.let { Pair(it.value, MaterialTheme.colors.alertRed()) },
            firestopInstalled.takeIf { it.value > 0 }?.let { Pair(it.value, MaterialTheme.colors.statusYellow()) },
            firestopChecked.takeIf { it.value > 0 }?.let { Pair(it.value, MaterialTheme.colors.statusGreen()) }
        )
    )
}

@Composable
fun FirestopProgressBar(items: List<Pair<Int, Color>>) {
    Column() {
        // The 4dp corner radius is half the 8dp bar height, so the two ends of the whole bar are
        // round while the joins between segments stay square.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp))
        ) {
            items.forEach { (value, color) ->
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(color)
                        .weight(value.toFloat())
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            items.forEach { (value, _) ->
                Text(
                    text = value.toString(),
                    modifier = Modifier.weight(value.toFloat()),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Three cases: all three colours at 2:4:1, a single yellow segment filling the full width because
 * the other counts are zero, and yellow and green at 4:1.
 */
@Preview
@Composable
fun FirestopProgressBarPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        FirestopProgressBar(
            firestopInitial = FirestopInitial(2),
            firestopInstalled = FirestopInstalled(4),
            firestopChecked = FirestopChecked(1)
        )
        FirestopProgressBar(
            firestopInitial = FirestopInitial(0),
            firestopInstalled = FirestopInstalled(4),
            firestopChecked = FirestopChecked(0),
        )
        FirestopProgressBar(
            firestopInitial = FirestopInitial(0),
            firestopInstalled = FirestopInstalled(4),
            firestopChecked = FirestopChecked(1),
        )
    }
}

/**
 * Pill badge showing a number on its status colour. The corner radius is half the height, so the
 * default 16dp gives 8dp corners and fully round ends. The defaults show 1 on the CHECKED colour.
 */
@Composable
fun FirestopProgressBar(
    modifier: Modifier = Modifier,
    height: Dp = 16.dp,
    style: TextStyle = MaterialTheme.typography.body1.copy(
        color = MaterialTheme.colors.white(),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    ),
    number: Int = 1,
    status: CdFirestopDocumentStatus = CdFirestopDocumentStatus.CHECKED,
) {
    Text(
        text = number.toString(),
        modifier = modifier
            .background(status.color(), RoundedCornerShape(height / 2))
            .height(height),
        textAlign = TextAlign.Center,
        style = style,
    )
}

/**
 * The number of a firestop document on the colour of its status.
 */
@Composable
fun FirestopProgressBar(modifier: Modifier = Modifier, number: Number, status: CdFirestopDocumentStatus) {
    // Clipping comes before the background, so the status colour is painted only inside the 4dp
    // rounded corners, and the number is centred in whatever size the passed modifier gives.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(status.color()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = number.value.toString(),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.white()
        )
    }
}
