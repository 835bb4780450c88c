package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.util.compose.gallery.Index

internal class CmEditAssemblyProtocolViewModel {

    private var printSource: PrintableSource? = null

    // Events for editing an assembly protocol: marker, picture, picture-list and table-row events.
    interface Event {
        sealed interface Ui : Event {
            object EditMarker : Ui
            object Refresh : Ui
            object SaveChanges : Ui
            object OnBackPressed : Ui
            data class UpdateItem(
                val item: CmcdSectionItem,
            ) : Ui

            data class SetMarkerLocation(
                val planLocation: CmcdPlanLocation,
            ) : Ui

            // Nested under Ui, but shown as a sheet
            data class ShowOrDeletePicture(
                val item: CmcdSectionItem.CdPictureItem,
            ) : Sheet

            /**
             * Like the single-picture event, this is a Sheet and not a Ui, so a `when` over Ui
             * never sees it.
             */
            data class ShowOrDeletePictures(
                val item: CmcdSectionItem.CdPicturesItem,
                val index: Index,
            ) : Sheet

            /**
             * Table is open, so a `when` over Table needs an else branch; over Ui, one `is Table`
             * branch covers every row event.
             */
            interface Table : Ui {
                data class UpdateTableItem(
                    val item: CmcdSectionItem.CdTableItem,
                ) : Table
                data class EditCopyDeleteTableRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                data class EditRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                data class CopyRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                data class AddTableRow(
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                data class DeleteRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table
            }
        }

        sealed interface Sheet : Event
    }
}
