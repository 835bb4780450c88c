package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.bottom_sheet.CdAreaViewModalSheets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.ParcelableEither

/**
 * As shown, this class has no state or members of its own. It serves only as the namespace for the
 * Event hierarchy.
 */
class CdAreaViewModel {

    /**
     * Sealed, so every Event subtype has to be declared in this module and package. A `when` over
     * Event can therefore be exhaustive without an `else` branch. Adding a new subtype makes such
     * a `when` fail to compile until the new case is handled.
     */
    sealed interface Event {
        /**
         * Ui is nested under Event, so a handler can match every user-triggered event with `is
         * Event.Ui` while still receiving plain Event values. Parameterless events are singletons,
         * compared by identity. Events that carry data are data classes, so two events with the
         * same payload are equal. For example, two ConfirmDeleteRoom events for the same item
         * compare equal.
         */
        sealed interface Ui : Event {


            /**
             * Navigation zum Hinzufügen eines Protokolls.
             *
             * @property areaViewBottomSheetLayout Anzuzeigendes Bottom Sheet.
             */
            data class AddProtocolNavigationAction(
                val areaViewBottomSheetLayout: CdAreaViewModalSheets,
            ) : Ui


            /** Die Auswahl eines Bildes für den Bereichsplan wurde abgebrochen. */
            object AreaPlanPickerCanceled : Ui

            /** Benutzer drückt Zurück. */
            object BackPressed : Ui

            /** Abbruch der POI Platzierung auf dem Plan. */
            object CancelSetMarkerClicked : Ui

            /** Schließt das Spotlight. */
            object CloseSpotLight : Ui

            /** Fordert die Bestätigung zum Löschen des Raumes [item] an. */
            data class ConfirmDeleteRoom(val item: CdRoomListItem) : Ui

            /** Legt ein neues Brandschutz-Dokument an. */
            object CreateFirestopDocument : Ui

            /** Legt ein neues Brandschutz-Label an. */
            object CreateFirestopLabel : Ui

            /** Erstellt einen neuen Raum mit den [payload] Parametern. */
            data class CreateRoom(val payload: CmcdRoomPayload) : Ui

            /** Bricht den Löschvorgang für einen Bereichsplan ab. */
            object DeleteAreaPlanRequestCanceled : Ui

            /** Löscht den selektierten Bereichsplan. */
            object DeleteAreaPlanRequestConfirmed : Ui

            /** Löscht das Brandschutz-Dokument [item]. */
            data class DeleteFirestopDocument(val item: CdFirestopDocumentSummaryItem) : Ui

            /** Wird ausgelöst, wenn der Löschvorgang eines Raumes abgebrochen wird. */
            object DeleteRoomCanceled : Ui

            /** Löscht den selektierten Raum. */
            data class DeleteRoomConfirmed(val item: CdRoomListItem) : Ui

            /** Dupliziert [item] [numberOfDuplicates]-mal. */
            data class DuplicateFirestopDocument(
                val item: CdFirestopDocumentSummaryItem,
                val numberOfDuplicates: NumberOfDuplicates,
            ) : Ui

            /**
             * Dupliziert einen Raum.
             *
             * @property createDuplicateProps Parameter für das Duplizieren.
             */
            data class DuplicateRoom(
                val createDuplicateProps: CreateDuplicateProps<RoomId>,
            ) : Ui

            /** Klick auf den Marker des Brandschutz-POIs [documentId]. **/
            data class FirestopMarkerClicked(
                val documentId: DocumentId,
                val number: PoiNumber.FireStop,
            ) : Ui

            /** Das Markieren eines Raumes als geprüft wurde abgebrochen. */
            object MarkRoomAsCheckedCanceled : Ui

            /** Markiert den Raum [item] als geprüft. */
            data class MarkRoomAsCheckedConfirmed(val item: CdRoomListItem) : Ui

            /** Verschiebt [item] in den Bereich oder Raum [id]. */
            data class MoveFirestopDocument(
                val item: CdFirestopDocumentSummaryItem,
                val id: ParcelableEither<AreaId, RoomId>,
            ) : Ui

        }
    }
}
