/*
 * Defines the bottom-sheet states for one table row: an empty state, a menu of three row actions,
 * and an editor for the row's columns. The two row states carry a row index and a table item, and
 * every state is Parcelable, so it can be written into a Bundle. EditTableEntry passes the row
 * back through one of its three callbacks. EditTable rebuilds the whole table item after each
 * field change and passes it to onTableItemChanged.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toTableMap
import de.daldarel.profiberaterapp.fischer_connect.template_layout.Ui
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.pelnora.common.util.extensions.copy
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over these states can be exhaustive. None carries no data and has no Layout.
 */
sealed interface CanHandleLayoutTable : Parcelable, EditAssemblyProtocolSheets {
    @Parcelize
    object None : CanHandleLayoutTable

    /**
     * Holds the row index and item unchanged and passes them to whichever action is picked.
     */
    @Parcelize
    class EditTableEntry(
        private val rowIndex: Int,
        private val tableItem: CmcdSectionItem.CdTableItem,
    ) : CanHandleLayoutTable {
        @Composable
        fun Layout(
            onEditTableEntry: (Int, CmcdSectionItem.CdTableItem) -> Unit,
            onCopyTableEntry: (Int, CmcdSectionItem.CdTableItem) -> Unit,
            onDeleteTableEntry: (Int, CmcdSectionItem.CdTableItem) -> Unit,
            onDismiss: () -> Unit,
        ) {
            // The menu order is edit, copy, delete. Each action lambda captures rowIndex and
            // tableItem. The labels are resolved with stringResource during composition.
            val items = listOf<ModalBottomSheetItem>(
                ModalBottomSheetItem(
                    label = stringResource(id = R.string.ab_edit),
                    action = {
                        onEditTableEntry(
                            rowIndex,
                            tableItem,
                        )
                    },
                ),
                ModalBottomSheetItem(
                    label = stringResource(id = R.string.ab_copy),
                    action = {
                        onCopyTableEntry(
                            rowIndex,
                            tableItem,
                        )
                    },
                ),
                ModalBottomSheetItem(
                    label = stringResource(id = R.string.ab_delete),
                    action = {
                        onDeleteTableEntry(
                            rowIndex,
                            tableItem,
                        )
                    },
                )
            )
            // Receives the three items and the dismiss callback. The callers decide what each
            // action does.
            DefaultButtonsModalBottomSheetLayout(
                items = items,
                onDismiss = onDismiss,
            )
        }
    }

    /**
     * As a data class, equality covers rowIndex and tableItem even though both are private.
     */
    @Parcelize
    data class EditTable(
        private val rowIndex: Int,
        private val tableItem: CmcdSectionItem.CdTableItem,
    ) : CanHandleLayoutTable {
        @Composable
        fun Layout(
            onTableItemChanged: (CmcdSectionItem.CdTableItem) -> Unit,
            onDismiss: () -> Unit,
        ) {
            // Renders the item's columns through the Ui extension. The header adds one empty list
            // item.
            tableItem.columns.Ui(
                header = {
                    item { }
                },
                onSectionItemChanged = { sectionItem ->
                    val tableItem = (tableItem.copy(
                        columns = tableItem.columns.copy(
                            sections = tableItem.columns.sections.onSectionItemChanged(
                                updatedItem = sectionItem
                            )
                        )
                    ))
                    val rows = tableItem.columns.toTableMap()
                    val dataTableRows = tableItem.copy(
                        dataTableRows = tableItem.dataTableRows.copy(
                            index = rowIndex,
                            item = rows
                        )
                    )
                    onTableItemChanged(dataTableRows)
                },
                footer = {
                    item {
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 12.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A single value sets both the button's vertical padding and the gap
                            // between the icon and the hint text.
                            val spacing = 8
                            OutlineButton(
                                title = R.string.ab_back_to_overview,
                                onClick = onDismiss,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = spacing.dp)
                            )
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // With a null description, accessibility services skip the icon,
                                // and the hint text beside it is read instead.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_info),
                                    contentDescription = null
                                )
                                Spacer(modifier = Modifier.width(spacing.dp))
                                Text(
                                    text = stringResource(id = R.string.ab_hint_autosave)
                                )
                            }
                            // Leaves 64dp of empty space below the hint at the end of the list.
                            Spacer(modifier = Modifier.height(64.dp))
                        }
                    }
                },
            )
        }
    }
}
