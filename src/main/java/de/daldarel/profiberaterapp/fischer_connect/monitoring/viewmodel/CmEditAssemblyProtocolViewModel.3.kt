package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.net.Uri
import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.util.Equatable
import javax.inject.Inject

/**
 * The state starts with the route and an empty page list, so nothing is shown until pages are put
 * into the state.
 */
class CmEditAssemblyProtocolViewModel
@Inject constructor(
    private val destinationsNavigator: DestinationsNavigator,
    private val appShortcutPublisher: AppShortcutPublisher,
    private val generateId: IdGenerator,
    private val getProtocol: GetCdAssemblyProtocolById,
    private val getSignatures: GetCdSignaturesByProtocolId,
    private val createCdAssemblyProtocol: CreateCdAssemblyProtocol,
    private val updateCdAssemblyProtocol: UpdateCdAssemblyProtocol,

    private val progressHandler: SharedProgressHandler,
    private val errorHandler: SharedErrorHandler,
    route: CmEditAssemblyProtocolRoute,
) : ViewModel<CmEditAssemblyProtocolViewState, CmEditAssemblyProtocolViewModel.Request>(
    initialState = CmEditAssemblyProtocolViewState(
        thisRoute = route,
        pages = emptyList()
    )
) {

    // Every request is a data class, so two requests with equal fields compare equal.
    sealed interface Request : Equatable {
        /**
         * The product is nullable, so a template can be requested without one.
         */
        data class LoadTemplate(
            val protocolKind: ProtocolKind,
            val product: CdAssembledProduct?,
        ) : Request

        data class LoadProtocol(
            val id: ProtocolId,
        ) : Request

        data class LoadSignatures(
            val id: ProtocolId,
        ) : Request

        data class AddPicture(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPictureItem,
            val pictureUri: Uri,
        ) : Request

        /**
         * Each request carries one Uri, so adding several pictures to a CdPicturesItem takes one
         * request per picture.
         */
        data class AddPictures(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPicturesItem,
            val pictureUri: Uri,
        ) : Request

        /**
         * Unlike DeletePictureConfirmed, this names a position because the target is a
         * CdPicturesItem rather than a CdPictureItem.
         */
        data class DeletePicturesConfirmed(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPicturesItem,
            val index: Index,
        ) : Request

        data class DeletePictureConfirmed(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPictureItem,
        ) : Request

        data class OpenMediaGallery(
            val media: List<Media>,
            val index: Index,
        ) : Request

        // Left: area and create payload for a new protocol; right: protocol id and update payload.
        data class CloseProtocolAndSaveIfChanged(
            val idAndPayload: Either<
                Pair<AreaId, CdAssemblyProtocolCreatePayload>,
                Pair<ProtocolId, CdAssemblyProtocolUpdatePayload>>,
        ) : Request

    }

}
