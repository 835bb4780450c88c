package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.util.ParcelableEither

class CdEditFirestopDocumentViewModel {

    // Data events result from loading and changing the document; Ui events come from user actions.
    sealed interface Event {

        /**
         * Being sealed, a `when` over Data is exhaustive, so adding an event here forces every
         * such `when` to handle it.
         */
        sealed interface Data : Event {

            /**
             * areaMapState is nullable, so handlers must cope with a template loaded without any
             * map state.
             */
            data class TemplateLoaded(
                val areaMapState: AreaMapState?,
                val cmcdSectionLayout: CmcdSectionLayout
            ) : Data

            object LabelPrinted : Data

            object LocalChangesDiscarded : Data

            data class FirestopDocumentUpdated(
                val cmcdSectionLayout: CmcdSectionLayout
            ) : Data

            data class FirestopProductSelected(
                val firestopProduct: SelectableFirestopProduct
            ) : Data

            data class FirestopMarkerSet(
                val areaMapState: AreaMapState
            ) : Data

            /**
             * The picture is either a FirestopPictureId or a Uri, and handlers must cover both
             * cases.
             */
            data class FirestopDocumentationPictureDeleted(
                val item: CmcdSectionItem.CdFirestopPicturesItem,
                val picture: ParcelableEither<FirestopPictureId, Uri>
            ) : Data

        }

        /**
         * Events without parameters are objects, so each is a single shared instance. Events
         * carrying data are data classes, so they compare by value.
         */
        sealed interface Ui : Event {
            object OnBackPressed : Ui
            object EditAreaMap : Ui
            object DismissBottomSheet : Ui
            object DeleteFirestopProduct : Ui
            object DiscardChangedConfirmed : Ui
            object DiscardChangedDismissed : Ui
            data class ChangeLayout(val item: CmcdSectionItem) : Ui
            data class OkSetMarkerClicked(val poi: CmcdPlanLocation) : Ui
            object CancelSetMarkerClicked : Ui
            object FirestopPictureDeletionConfirmed : Ui
            object FirestopPictureDeletionDismissed : Ui
            object DeclineCompletingSystemOrEjNumberProducts : Ui
            object AcceptCompletingSystemOrEjNumberProducts : Ui
            data class FirestopMarkerClicked(val number: PoiNumber.FireStop) : Ui
            data class ResetPictureSelectedIndex(val item: CmcdSectionItem.CdFirestopPicturesItem) : Ui
            object ConfirmFirestopPictureDeletion : Ui
        }
    }
}
