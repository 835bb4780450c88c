package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DocumentNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProduct
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SerialNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateIdentifiedProductDocumentPayload

/**
 * Holds no state or behaviour; it only groups the effects that concern an identified product.
 */
class IdentifiedProductViewModel {

    /**
     * The parent is named in full because the bare name Effect here means this nested interface
     * itself. Being sealed, every effect is one of the classes below, so a when over it can be
     * exhaustive without an else branch.
     */
    sealed interface Effect : de.daldarel.profiberaterapp.fischer_connect.viewmodel.Effect {

        /**
         * Unlike its siblings, it carries the whole product, not only its identifying keys.
         */
        data class DeleteIdentificationProduct(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val identifiedProduct: IdentifiedProduct,
        ) : Effect

        data class DeleteIdentificationProductDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
        ) : Effect

        data class DeleteIdentificationProductDocumentPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val pictureNumber: PictureNumber,
            val title: Title,
            val notes: Notes,
        ) : Effect

        data class LoadIdentifiedProduct(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
        ) : Effect

        data class UpdateIdentifiedProductDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val updateIdentifiedProductDocumentPayload: UpdateIdentifiedProductDocumentPayload,
        ) : Effect
    }
}
