/*
 * Builds the action row of a firestop document summary card as a composable extension on BoxScope.
 * The edit action hands the held item to onEdit. The duplicate, move and delete actions only pass
 * their own shared visibility state and true to the matching setter, and leave any further
 * reaction to whatever observes those states. takeIf turns each action whose condition fails into
 * null, and listOfNotNull drops those nulls, so the row holds between zero and four actions.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardActionsLayout

/**
 * Card actions of a firestop document summary; each action is only shown if the site role grants the matching right.
 */
class FirestopDocumentSummaryItemActions(
    private val isDuplicateDialogVisible: MutableState<Boolean>,
    private val isMoveDialogVisible: MutableState<Boolean>,
    private val isDeleteDialogVisible: MutableState<Boolean>,
    private val onEdit: (CdFirestopDocumentSummaryItem) -> Unit,
    private val item: CdFirestopDocumentSummaryItem,
    private val siteRole: CmcdSiteRole
) {

    /**
     * As a member extension on BoxScope, this is callable only where both an instance of this
     * class and a BoxScope receiver are in scope.
     */
    @Composable
    operator fun BoxScope.invoke() {
        // The remember keys are the state objects, so the three setter lambdas are rebuilt only
        // when a different MutableState is passed in. The edit lambda is created again on every
        // recomposition.
        CardActionsLayout(
            cardActions = listOfNotNull(
                CardAction(label = stringResource(R.string.ab_edit), onClick = { onEdit(item) })
                    .takeIf { siteRole.hasRightTo(Right.Firestop.Edit) },
                CardAction(
                    label = stringResource(R.string.cd_duplicate),
                    onClick = remember(isDuplicateDialogVisible) {
                        { setDuplicateDialogVisible(isDuplicateDialogVisible, true) }
                    }
                ).takeIf { siteRole.hasRightTo(Right.Firestop.Duplicate) },
                CardAction(
                    label = stringResource(R.string.cd_poi_move),
                    onClick = remember(isMoveDialogVisible) {
                        { setMoveDialogVisible(isMoveDialogVisible, true) }
                    }
                ).takeIf {
                    // Move is withheld from CHECKED documents even when the role has the move
                    // right. For example, a CHECKED item under a role with all four rights shows
                    // three actions.
                    item.status != CdFirestopDocumentStatus.CHECKED && siteRole.hasRightTo(Right.Firestop.Move)
                },
                CardAction(
                    label = stringResource(R.string.ab_delete),
                    onClick = remember(isDeleteDialogVisible) {
                        { setDeleteDialogVisible(isDeleteDialogVisible, true) }
                    }
                ).takeIf { siteRole.hasRightTo(Right.Firestop.Delete) }
            )
        )
    }
}
