package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.util.Equatable

class CdEditFirestopDocumentViewModel (
) {

    sealed interface Event {

        // UI Events
        sealed interface Ui : Event {
            object UpdateFirestopDocument : Ui

            object SetMarkerClicked : Ui

            /**
             * selectableFirestopProduct may be null, so this event can be sent with no current
             * selection.
             */
            data class SelectFirestopProduct(
                val products: List<AvailableProduct>,
                val selectableFirestopProduct: SelectableFirestopProduct?,
            ) : Ui

            data class UploadFirestopPictureRequest(
                val item: CmcdSectionItem.CdFirestopPicturesItem,
            ) : Ui

            data class UploadFirestopPicture(
                val uri: Uri,
            ) : Ui

            /**
             * picture holds either a FirestopPictureId or a Uri, matching the two delete requests
             * below: a FirestopPictureId fits DeleteRemoteFirestopPicture and a Uri fits
             * DeleteLocalFirestopPicture.
             */
            data class ShowOrDeleteFirestopPictureRequest(
                val item: CmcdSectionItem.CdFirestopPicturesItem,
                val picture: ParcelableEither<FirestopPictureId, Uri>,
            ) : Ui
        }

    }

    /**
     * Each request is a data class, so two requests with equal properties compare equal.
     */
    sealed interface Request : Equatable {
        data class DiscardLocalChanges(
            val layout: CmcdSectionLayout,
        ) : Request

        /**
         * targetId holds either an AreaId or a RoomId. status and cmcdPlanLocation default to
         * null, so callers may leave them out.
         */
        data class CreateFirestopDocument(
            val targetId: ParcelableEither<AreaId, RoomId>,
            val cmcdSectionLayout: CmcdSectionLayout,
            val status: CdFirestopDocumentStatus? = null,
            val cmcdPlanLocation: CmcdPlanLocation? = null,
        ) : Request

        data class DeleteLocalFirestopPicture(
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val pictureUri: Uri,
        ) : Request

        data class DeleteRemoteFirestopPicture(
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val pictureId: FirestopPictureId,
        ) : Request
    }
}
