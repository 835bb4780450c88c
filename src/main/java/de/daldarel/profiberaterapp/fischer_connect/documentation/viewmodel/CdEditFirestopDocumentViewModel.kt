package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.content.ContentResolver
import android.graphics.Bitmap
import coil.ImageLoader
import de.daldarel.profiberaterapp.fischer_connect.common.compressBitmapWithMaxBytes
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocument
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.BrotherPrinterRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.uriPictures
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.printer.PrinterService
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.read
import de.daldarel.profiberaterapp.util.toCoilHeaders
import de.daldarel.profiberaterapp.util.writeToCache
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.merge
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

object CdEditFirestopDocumentViewModel {

    /**
     * Upper bound in bytes for each uploaded photo: 5 × 1024 × 1024 = 5242880, i.e. 5 MiB.
     */
    private const val maxPhotoSize: Int = 5242880

    private suspend fun uploadFirestopPictures(
        cmcdSectionLayout: CmcdSectionLayout,
        documentId: DocumentId,
        contentResolver: ContentResolver,
        firestopRepository: CdFirestopRepository,
        imageLoader: ImageLoader,
    ): CmcdSectionLayout {
        // Threads the layout through the fold so each changed item is applied to the result of the
        // previous replacement, not to the original layout.
        return cmcdSectionLayout
            .sections
            .map { section ->
                section
                    .items
                    .filterIsInstance<CmcdSectionItem.CdFirestopPicturesItem>()
            }
            .flatten()
            .fold<CmcdSectionItem.CdFirestopPicturesItem, CmcdSectionLayout>(cmcdSectionLayout) { sectionList, item ->
                val newItem = uploadFirestopPictures(
                    item = item,
                    documentId = documentId,
                    contentResolver = contentResolver,
                    firestopRepository = firestopRepository,
                    imageLoader = imageLoader,
                )

                // Writes the item with server ids back into the layout that already holds every
                // earlier replacement.
                sectionList.onSectionItemChanged(newItem)
            }
    }

    private suspend fun uploadFirestopPictures(
        item: CmcdSectionItem.CdFirestopPicturesItem,
        documentId: DocumentId,
        contentResolver: ContentResolver,
        firestopRepository: CdFirestopRepository,
        imageLoader: ImageLoader,
    ): CmcdSectionItem.CdFirestopPicturesItem {
        // We don't want to upload already uploaded (server) pictures again. Only new local pictures might need to be uploaded.
        val newUris = item.uriPictures()
        // With no local pictures, the item is returned unchanged and no request is made.
        if (newUris.isEmpty()) {
            return item
        }

        // Left holds a server id and Right a local uri. Uploads run one after another in list
        // order, and every Right that succeeds becomes a Left.
        return item.copy(
            values = item.values.map {
                // Ignore already successfully uploaded pictures during previous runs.
                when (it) {
                    is ParcelableEither.Left -> it
                    is ParcelableEither.Right -> {
                        val uri = it.value
                        val photo = contentResolver.read(uri)
                        // The JPEG format must match the "image/jpeg" media type below, because
                        // these same bytes are sent and also written to the image cache.
                        val photoBytes = photo.compressBitmapWithMaxBytes(
                            maxSize = maxPhotoSize,
                            format = Bitmap.CompressFormat.JPEG,
                        )
                        val photoRequestBody = photoBytes.toRequestBody(
                            contentType = "image/jpeg".toMediaType(),
                        )
                        // Time of the request, stored with the cached picture
                        val requestedAt = System.currentTimeMillis()
                        // If this call throws, the exception leaves the map, no updated item is
                        // returned, and the local file is not deleted.
                        val response = firestopRepository.uploadPicture(
                            documentId = documentId,
                            pictureType = item.pictureType,
                            pictureBody = photoRequestBody,
                        )

                        // Cache response to coil
                        response
                            .headers
                            .toCoilHeaders(
                                contentType = "image/jpeg",
                            )
                            ?.toHeaders()
                            ?.let { headers ->
                                imageLoader.writeToCache(
                                    data = photoBytes,
                                    key = response.id.toUrl(),
                                    requestedAtMillis = requestedAt,
                                    headers = headers,
                                    isTls = response.isTls,
                                )
                            }

                        // Remove the local picture once it is uploaded, if it is owned by the app
                        if (uri.toString().contains("de.daldarel.profiberaterapp")) {
                            // Deletion happens only after the upload returned and caching was
                            // attempted, so a failed upload never loses the local picture.
                            contentResolver.delete(uri, null, null)
                        }

                        // The server id replaces the uri, so a later run treats this picture as
                        // already uploaded.
                        ParcelableEither.Left(response.id)
                    }
                }
            },
        )
    }

    fun effects(
        request: Request,
        contentResolver: ContentResolver,
        fileProvider: String,
        printerService: PrinterService,
        filesDir: File,
        imageLoader: ImageLoader,
        brotherPrinterRepository: BrotherPrinterRepository,
        firestopRepository: CdFirestopRepository,
        cmcdPlansRepository: CmcdPlansRepository,
    ): Flow<Event> = infallibleFlow(Error::fromThrowable) {
        // The four effect flows run concurrently, so their events may arrive interleaved in any
        // order.
        emitAll(
            merge(
                // Printer control
                usePrinterControlEffects(
                    request = request,
                    printerService = printerService,
                    brotherPrinterRepository = brotherPrinterRepository,
                    filesDir = filesDir
                ),
                // Loads the cmcd layout after creation
                loadCmcdLayoutEffects(
                    request = request,
                    contentResolver = contentResolver,
                    imageLoader = imageLoader,
                    firestopRepository = firestopRepository,
                ),
                // Loads the cd document
                loadFirestopDocumentEffects(
                    request = request,
                    firestopRepository = firestopRepository,
                    cmcdPlansRepository = cmcdPlansRepository,
                ),
                transitionEffects(
                    request = request,
                    fileProvider = fileProvider,
                ),
            )
        )
    }

    /**
     * Definiert die Daten, die innerhalb der UI angezeigt werden sollen.
     */
    public sealed interface Event
    {
        public sealed interface Data : Event
        {

            data class FirestopDocumentLoaded(
                val firestopDocument: CdFirestopDocument,
                val areaPlan: AreaPlan?,
            ) : Data

            // Carries the new document id together with its layout, so both can be taken from a
            // single event.
            data class FirestopDocumentCreated(
                val documentId: DocumentId,
                val cmcdSectionLayout: CmcdSectionLayout,
            ) : Data
        }

    }
}
