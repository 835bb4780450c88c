package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow

object CmEditAssemblyProtocolViewModel {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes (5 MiB), written as a product so the units stay readable.
     */
    private const val MAX_PHOTO_SIZE = 5 * 1024 * 1024

    /**
     * Sealed, so a `when` over Event is exhaustive: adding a subtype makes every such `when` fail
     * to compile until it handles the new case.
     */
    sealed interface Event {

        sealed interface Data : Event {
            /**
             * The only Data event this file builds itself; effects emits it when the handler
             * fails.
             */
            data class RequestError(val exception: Exception) : Data

            data class TemplateLoaded(
                val layout: CmcdPageLayout,
            ) : Data

            data class ProtocolLoaded(val protocol: CdAssemblyProtocol) : Data

            data class SignaturesLoaded(val protocol: CdAssemblyProtocol) : Data

            object PicturesDeleted : Data

            object PictureDeleted : Data

            object ChangesSaved : Data

            object MediaGalleryOpened : Data

            data class PicturesAdded(
                val item: CmcdSectionItem.CdPicturesItem,
                val pictureId: PictureId,
            ) : Data

            data class PictureAdded(val item: CmcdSectionItem.CdPictureItem) :
                Data

            object ProtocolClosed : Data

            /**
             * layoutCopy may be null, so anything handling this event must cope with a missing
             * layout.
             */
            data class CreateProtocol(
                val layoutCopy: CmcdPageLayout?,
            ) : Data
        }

        sealed interface Ui : Event {
            object DiscardChangedConfirmed : Ui
            object DeletePicturesConfirmed : Ui
            object DeletePictureConfirmed : Ui
            object DismissBottomSheet : Ui
            object DismissDialog : Ui
            data class AddPicture(val item: CmcdSectionItem.CdPictureItem) : Ui
            data class AddPictures(val item: CmcdSectionItem.CdPicturesItem) : Ui
            object CancelEditingMarker : Ui
            object CloseProtocol : Ui
        }

        sealed interface Sheet : Event {
            object OpenMediaGallery : Sheet
            object RequestPictureDeletion : Sheet
            data class AddPicture(val pictureUri: Uri) : Sheet
        }
    }

    /**
     * Context and ContentResolver come in as lambdas, so they are obtained only when the handler
     * invokes them, not when effects is called.
     */
    fun effects(
        request: Request,
        cdAssemblyProtocolRepository: CmAssemblyProtocolRepository,
        contentResolverProvider: () -> ContentResolver,
        contextProvider: () -> Context,
    ): Flow<Event> {
        // Failures are turned into a RequestError event instead of ending the flow
        return infallibleFlow(onError = { exception -> Event.Data.RequestError(exception) }) {
            effectsHandler(
                request,
                cdAssemblyProtocolRepository,
                contextProvider,
                contentResolverProvider,
            )
        }
    }

}
