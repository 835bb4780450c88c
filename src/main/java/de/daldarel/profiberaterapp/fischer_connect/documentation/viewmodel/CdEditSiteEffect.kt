/*
 * Turns each request from the site edit screen into calls on the site, template and notification
 * repositories and returns the event matching that request. Every call is awaited in order, and an
 * exception from any repository or file read propagates out, so the later steps of that branch are
 * skipped. The content resolver is fetched from its provider only in branches that read a picture.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.content.ContentResolver

import de.daldarel.profiberaterapp.fischer_connect.common.compressBitmapWithMaxBytes
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.read

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.apache.commons.io.IOUtils

suspend fun runCdEditSiteEffect(
    request: CdEditSiteViewModel.Request,
    cdSitesRepository: CdSitesRepository,
    cmcdSitesRepository: CmcdSitesRepository,
    contentResolverProvider: () -> ContentResolver,
    notificationRepository: CmNotificationRepository
): CdEditSiteViewModel.Event =
    when (request) {
        is CdEditSiteViewModel.Request.LoadTemplate -> {
            val template = cdSitesRepository.template()
            CdEditSiteViewModel.Event.Data.TemplateLoaded(template)
        }

        is CdEditSiteViewModel.Request.SaveSite -> {
            // The site is created first because the picture calls below need the id it returns.
            val siteResponse = cmcdSitesRepository.createSite(request.payload, CMCDContext.CD)

            val siteId = siteResponse.siteId

            val siteImageResource =
                if (request.hasSitePictureChanged) {
                    request.sitePictureUri?.let {
                        val imageBytes = contentResolverProvider().read(it)
                        // The limit is 5 × 1024 × 1024 bytes, and the compressed bytes are sent
                        // labelled as JPEG.
                        val compressedImageBytes = imageBytes.compressBitmapWithMaxBytes(5_242_880) // 5 MB
                        val image = compressedImageBytes.toRequestBody("image/jpeg".toMediaType())
                        cmcdSitesRepository.uploadSitePicture(siteId.value, image, CMCDContext.CD)
                    }
                } else {
                    // An unchanged picture means no upload and, by the check below, no delete
                    // either.
                    null
                }

            // A changed picture that was removed or could not be uploaded is deleted on the server
            if (request.hasSitePictureChanged && siteImageResource == null) {
                cmcdSitesRepository.deleteSitePicture(siteId.value, CMCDContext.CD)
            }

            CdEditSiteViewModel.Event.Data.SiteSaved(siteId)
        }

        is CdEditSiteViewModel.Request.LoadSite -> {
            val site = cdSitesRepository.site(request.siteId.value)
            CdEditSiteViewModel.Event.Data.SiteLoaded(site)
        }

        is CdEditSiteViewModel.Request.UploadSitePicture -> {
            // Unlike the save and update branches, the stream's bytes are sent as read, with no
            // compression and a generic image type.
            contentResolverProvider().openInputStream(request.uri).use {
                val imageBytes = IOUtils.toByteArray(it)
                imageBytes.toRequestBody("image/*".toMediaType())
            }.let { image ->
                val uploadSitePictureResponse = cmcdSitesRepository.uploadSitePicture(request.siteId.value, image, CMCDContext.CD)

                // The upload result is not inspected, so this event follows any upload call that
                // returns normally.
                CdEditSiteViewModel.Event.Data.PictureUploaded
            }
        }

        is CdEditSiteViewModel.Request.DeleteSitePicture -> {
            cmcdSitesRepository.deleteSitePicture(request.siteId.value, CMCDContext.CD)

            CdEditSiteViewModel.Event.Data.SitePictureDeleted
        }

        is CdEditSiteViewModel.Request.CreateSite -> {
            val createSiteResponse = cmcdSitesRepository.createSite(request.payload, CMCDContext.CD)
            // Subscription runs only after creation returns, so a failed create never subscribes.
            notificationRepository.subscribe()
            CdEditSiteViewModel.Event.Data.SiteCreated(createSiteResponse.siteId)
        }

        is CdEditSiteViewModel.Request.DeleteSite -> {
            cmcdSitesRepository.deleteSite(request.siteId.value, CMCDContext.CD)

            CdEditSiteViewModel.Event.Data.SiteDeleted
        }

        is CdEditSiteViewModel.Request.UpdateSite -> {
            // When the picture did not change, no picture call is made and only the site data
            // below is sent.
            if (request.hasSitePictureChanged) {
                request.sitePictureUri?.let {
                    val imageBytes = contentResolverProvider().read(it)
                    val compressedImageBytes = imageBytes.compressBitmapWithMaxBytes(5_242_880) // 5 MB
                    val image = compressedImageBytes.toRequestBody("image/jpeg".toMediaType())
                    cmcdSitesRepository.uploadSitePicture(request.siteId.value, image, CMCDContext.CD)
                }.also {
                    // `it` is null when the picture was cleared (no URI) or when the upload
                    // returned null, and both cases delete the stored picture.
                    if (it == null) {
                        cmcdSitesRepository.deleteSitePicture(request.siteId.value, CMCDContext.CD)
                    }
                }
            }

            // Site data is sent after the picture step, so a failure while reading or uploading
            // the picture leaves the site data unchanged.
            cmcdSitesRepository.updateSite(request.siteId.value, request.payload, CMCDContext.CD)

            CdEditSiteViewModel.Event.Data.SiteUpdated
        }

        is DocumentationRequest.AcceptProcessingAgreement -> {
            // The request produces its own event, which this branch returns unchanged.
            request.acceptProcessingAgreement()
        }
    }
