/*
 * Runs the side effect for one view-model request and returns the matching event. invoke switches
 * on the request type. The template and document loads run two repository loads at once in the
 * caller's scope. PrintLabel downloads a printer template, uploads it to a Bluetooth printer and
 * prints the label data. Create and update send the payload, plan location and status, then upload
 * pictures, while the delete and discard requests remove local content Uris or remote pictures.
 * The request is fixed at construction, so every invoke handles that same request with the
 * injected dependencies.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.content.ContentResolver
import android.net.Uri

import coil.ImageLoader

import com.brother.ptouch.sdk.PrinterInfo

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSetStatusPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.BrotherPrinterRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toCdFirestopCreateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toCdFirestopUpdateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.printer.PrinterException
import de.daldarel.profiberaterapp.printer.PrinterService
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.util.DebugLog

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

/**
 * Holds no mutable state of its own; fileProvider is compared with a Uri authority to decide
 * whether a local picture may be deleted.
 */
internal class CdEditFirestopDocumentViewModelEffects(
        private val request: CdEditFirestopDocumentViewModel.Request,
        private val printerService: PrinterService,
        private val brotherPrinterRepository: BrotherPrinterRepository,
        private val filesDir: File,
        private val firestopRepository: CdFirestopRepository,
        private val contentResolver: ContentResolver,
        private val imageLoader: ImageLoader,
        private val fileProvider: String,
        private val cmcdPlansRepository: CmcdPlansRepository
) {


    /**
     * Exceptions from repository, printer or file calls are not caught here and reach the caller;
     * an event is returned only when every step of the branch has finished.
     */
    suspend operator fun invoke(scope: CoroutineScope): CdEditFirestopDocumentViewModel.Event {
        return when (request) {
            is CdEditFirestopDocumentViewModel.Request.LoadTemplate -> scope.async {
                // Both async blocks start before either is awaited, so the area map and the
                // section layout load at the same time; awaiting the map first does not delay the
                // layout load.
                loadAreaMapState(request, cmcdPlansRepository)
            }.let { areaMapStateDeferred ->
                scope.async {
                    loadCmcdSectionLayout(firestopRepository, request)
                }.let { cmcdSectionLayoutDeferred ->
                    val areaMapState = areaMapStateDeferred.await()
                    val cmcdSectionLayout = cmcdSectionLayoutDeferred.await()
                    CdEditFirestopDocumentViewModel.Event.Data.TemplateLoaded(areaMapState, cmcdSectionLayout)
                }
            }
            is DocumentationRequest.AcceptProcessingAgreement -> DocumentationRequest.AcceptProcessingAgreement.acceptProcessingAgreement()
            is CdEditFirestopDocumentViewModel.Request.PrintLabel -> request.run {
                // With no printer found, the PrinterException is thrown before any template is
                // downloaded or written to disk.
                val targetBluetoothAddress = printerService.findBluetoothBrotherPrinter()?.address?.uppercase()
                        ?: throw PrinterException(errorCode = PrinterInfo.ErrorCode.ERROR_BROTHER_PRINTER_NOT_FOUND)
                val uploadTempFile = brotherPrinterRepository.getBrotherTemplate(cdFirestopLabel.brotherTemplateUrl.value)
                // The local copy keeps the URL's last path segment, e.g. a URL ending in
                // "/labels/fire.lbx" becomes filesDir/fire.lbx, so prints of the same template
                // reuse and overwrite one file.
                val fileName = FilenameUtils.getName(cdFirestopLabel.brotherTemplateUrl.value)
                val filesDirTempFile = "${filesDir}/$fileName"
                // use closes the downloaded stream once the copy finishes, even if the copy fails.
                uploadTempFile.use { FileUtils.copyToFile(it, File(filesDirTempFile)) }
                // The id returned by the upload is the template key for the print call, so the
                // upload must finish before printing.
                val printerFileId = printerService.upload(macAddress = targetBluetoothAddress, templateFilePath = filesDirTempFile)
                val printable = cdFirestopLabel.printableProperties()
                printerService.printTemplate(macAddress = targetBluetoothAddress, templateKey = printerFileId, data = printable)

                CdEditFirestopDocumentViewModel.Event.Data.LabelPrinted
            }
            is CdEditFirestopDocumentViewModel.Request.LoadFirestopDocument -> scope.async {
                // The area plan load starts first, so it runs while the document load below is
                // awaited.
                loadAreaPlan(request, cmcdPlansRepository)
            }.let { areaPlanDeferred ->
                scope.async {
                    loadFirestopDocument(firestopRepository, request)
                }.await().let { cdFirestopDocument ->
                    areaPlanDeferred.await().let { areaPlan ->
                        CdEditFirestopDocumentViewModel.Event.Data.FirestopDocumentLoaded(cdFirestopDocument, areaPlan)
                    }
                }
            }
            is CdEditFirestopDocumentViewModel.Request.CreateFirestopDocument -> {
                val cmcdSectionLayout = request.cmcdSectionLayout
                val createPayload = cmcdSectionLayout.toCdFirestopCreateDocumentPayload(request.cmcdPlanLocation)
                // The document is created first because the plan location and status calls below
                // need its server-assigned id.
                val firestopDocumentId = firestopRepository.create(id = request.targetId, payload = createPayload).id
                request.cmcdPlanLocation?.let { cmcdPlanLocation ->
                    firestopRepository.updatePlanLocation(documentId = firestopDocumentId.value, payload = cmcdPlanLocation)
                }
                // An explicit request status is sent before the status taken from the layout, so
                // when both exist the layout's value is the last one sent.
                request.status?.let {
                    firestopRepository.changeDocumentStatus(documentId = firestopDocumentId.value, payload = CdFirestopDocumentSetStatusPayload(it))
                }
                // Only the first status item found across all sections counts; with no status
                // item, no second status call is made.
                cmcdSectionLayout.sections.asSequence().flatMap { cmcdSection ->
                    cmcdSection.items.asSequence().filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                }.firstOrNull()?.let { cdFirestopStatusItem ->
                    // Unknown or missing status names are logged and fall back to FALLBACK
                    val statusValue = cdFirestopStatusItem.value
                    // Matching is exact against enum constant names, so a value that differs only
                    // in case, or a null value, is logged and replaced by FALLBACK.
                    statusValue?.let { name ->
                        CdFirestopDocumentStatus.values().firstOrNull { it.name == name }
                    } ?: run {
                        DebugLog.e(CdFirestopDocumentStatus::class.simpleName, "$statusValue not found.")
                        CdFirestopDocumentStatus.FALLBACK
                    }
                }?.let { cdFirestopDocumentStatus ->
                    firestopRepository.changeDocumentStatus(documentId = firestopDocumentId.value, payload = CdFirestopDocumentSetStatusPayload(cdFirestopDocumentStatus))
                }

                // Pictures are uploaded only after the document exists, and the layout this
                // returns replaces the request's layout in the event.
                val uploadPictureProcess = CdEditFirestopDocumentViewModel.uploadFirestopPictures(
                        cmcdSectionLayout = cmcdSectionLayout,
                        documentId = firestopDocumentId,
                        contentResolver = contentResolver,
                        firestopRepository = firestopRepository,
                        imageLoader = imageLoader,
                )
                CdEditFirestopDocumentViewModel.Event.Data.FirestopDocumentCreated(firestopDocumentId, cmcdSectionLayout = uploadPictureProcess)
            }
            is CdEditFirestopDocumentViewModel.Request.UpdateFirestopDocument -> request.run {
                // Plan location and status are sent before the content update, each only when the
                // request carries it.
                cmcdPlanLocation?.let {
                    firestopRepository.updatePlanLocation(documentId = documentId.value, payload = it)
                }
                status?.let {
                    firestopRepository.changeDocumentStatus(documentId = documentId.value, payload = CdFirestopDocumentSetStatusPayload(it))
                }

                // The layout is sent as an update payload for the existing document id; no create
                // happens on this path.
                firestopRepository.update(documentId = documentId.value, payload = cmcdSectionLayout.toCdFirestopUpdateDocumentPayload())

                // As with create, pictures are uploaded after the content update, and the returned
                // layout goes into the event.
                val uploadPicture = CdEditFirestopDocumentViewModel.uploadFirestopPictures(
                        cmcdSectionLayout = cmcdSectionLayout,
                        documentId = documentId,
                        contentResolver = contentResolver,
                        firestopRepository = firestopRepository,
                        imageLoader = imageLoader
                )

                CdEditFirestopDocumentViewModel.Event.Data.FirestopDocumentUpdated(uploadPicture)
            }
            is CdEditFirestopDocumentViewModel.Request.DeleteLocalFirestopPicture -> request.run {
                // Only Uris whose authority equals the app's file provider are deleted; for any
                // other Uri the content is left in place, but the deleted event is still emitted.
                if (fileProvider == pictureUri.authority) {
                    contentResolver.delete(pictureUri, null, null)
                }
                // Right carries a local Uri and Left a remote picture id, which lets the receiver
                // tell which kind of picture was removed.
                CdEditFirestopDocumentViewModel.Event.Data.FirestopDocumentationPictureDeleted(item, ParcelableEither.Right(pictureUri))
            }
            is CdEditFirestopDocumentViewModel.Request.DeleteRemoteFirestopPicture -> request.run {
                // The remote delete is by picture id; if it throws, no event is returned.
                firestopRepository.deletePicture(pictureId.value)
                CdEditFirestopDocumentViewModel.Event.Data.FirestopDocumentationPictureDeleted(item, ParcelableEither.Left(pictureId))
            }
            is CdEditFirestopDocumentViewModel.Request.DiscardLocalChanges -> {
                // Discarding deletes only pictures taken on the device; pictures already stored
                // remotely are not touched.
                val sections = request.layout.sections
                // Only local pictures (Uri) are collected; remote picture ids are skipped
                val prePictures = sections.asSequence().flatMap { it.items.asSequence() }
                        .filterIsInstance<CmcdSectionItem.CdFirestopPicturesItem>()
                        .firstOrNull { it.id.value == CmcdSectionItem.SectionIds.PrePictures.id }.let { cdFirestopPicturesItem ->
                            cdFirestopPicturesItem?.values?.mapNotNull {
                                // Left values are remote picture ids and are dropped; Right values
                                // are cast to Uri, and a missing pictures item yields an empty
                                // list.
                                when (it) {
                                    is ParcelableEither.Left -> null
                                    is ParcelableEither.Right -> it.value as Uri
                                }
                            } ?: emptyList()
                        }
                // Same extraction as the pre-pictures, for the item whose id matches the
                // post-pictures section id.
                val postPictures = sections.asSequence().flatMap { it.items.asSequence() }
                        .filterIsInstance<CmcdSectionItem.CdFirestopPicturesItem>()
                        .firstOrNull { it.id.value == CmcdSectionItem.SectionIds.PostPictures.id }.let { cdFirestopPicturesItem ->
                            cdFirestopPicturesItem?.values?.mapNotNull {
                                when (it) {
                                    is ParcelableEither.Left -> null
                                    is ParcelableEither.Right -> it.value as Uri
                                }
                            } ?: emptyList()
                        }
                (prePictures + postPictures).forEach {
                    // A Uri is deleted only if its string contains the app package text, so Uris
                    // from other apps are skipped.
                    if ("de.daldarel.profiberaterapp" in it.toString()) {
                        contentResolver.delete(it, null, null)
                    }
                }
                // The event carries no data; the receiver resets its state from it.
                CdEditFirestopDocumentViewModel.Event.Data.LocalChangesDiscarded
            }
        }
    }
}
