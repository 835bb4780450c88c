package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DocumentNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProduct
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProductDocument
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SerialNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.util.ViewEffect

object IdentifiedProductViewModel {

    /**
     * DocumentAction is the only subtype, so a when over Action is exhaustive with one
     * DocumentAction branch.
     */
    sealed interface Action {
        sealed interface DocumentAction : Action {
            /**
             * The generated equals and hashCode compare byteArray by reference, so two actions
             * holding identical picture bytes in different arrays are unequal.
             */
            data class AddPicture(
                val mimeType: String,
                val byteArray: ByteArray,
            ) : DocumentAction

            data class OpenIdentifiedProductDocument(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            data class DeleteIdentificationProductDocument(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            data class DeleteIdentificationProduct(
                val identifiedProduct: IdentifiedProduct
            ) : DocumentAction

            /**
             * Carries no data, so one shared instance serves every dispatch.
             */
            object ClearAction : DocumentAction

            data class DeleteIdentificationProductDocumentPicture(
                val pictureNumber: PictureNumber
            ) : DocumentAction

            object CloseAction : DocumentAction

            data class UpdateTitle(
                val title: Title,
            ) : DocumentAction

            data class UpdateNotes(
                val notes: Notes
            ) : DocumentAction
        }
    }

    sealed interface Effect : ViewEffect {
        data class AddDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber
        ) : Effect

        /**
         * byteArray is compared by reference in equals and hashCode here too; title and notes are
         * sent along with the picture bytes.
         */
        data class AddPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val byteArray: ByteArray,
            val mimeType: String,
            val title: Title,
            val notes: Notes,
        ) : Effect
    }

}
