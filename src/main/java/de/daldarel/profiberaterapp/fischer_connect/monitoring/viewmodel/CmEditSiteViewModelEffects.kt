/*
 * Turns each edit-site request into a sequence of repository calls and returns one event
 * describing the outcome. The when expression picks a branch by request type, awaits that branch's
 * suspend calls in order and ends with the matching Event. No state is kept between calls. The
 * fragment-result branch packs the request data into a Bundle and passes it to the caller's
 * setFragmentResult callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.decodeToRequestBody
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toCmcdPropertiesPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.util.CMCDContext
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.MimeType

/**
 * No branch catches exceptions, so a failing repository call propagates to the caller.
 * contextProvider is invoked only when an image URI has to be decoded.
 */
internal suspend fun runEditSiteEffects(
    request: CmEditSiteViewModel.Request,
    cmSitesRepository: CmSitesRepository,
    notificationRepository: CmNotificationRepository,
    cmcdSitesRepository: CmcdSitesRepository,
    setFragmentResult: (requestKey: String, result: Bundle) -> Unit,
    contextProvider: () -> Context
): CmEditSiteViewModel.Event {
    return when (request) {
        is CmEditSiteViewModel.Request.LoadTemplate -> {
            val template = cmSitesRepository.siteTemplate()

            CmEditSiteViewModel.Event.Data.TemplateLoaded(template)
        }

        is CmEditSiteViewModel.Request.LoadSite -> {
            val site = cmSitesRepository.site(request.siteId.value)

            CmEditSiteViewModel.Event.Data.SiteLoaded(site)
        }

        is CmEditSiteViewModel.Request.CreateSite -> {
            // subscribe is awaited before createSite, so the subscription is made even if creation
            // then fails.
            notificationRepository.subscribe()
            val response = cmcdSitesRepository.createSite(request.payload, CMCDContext.CM)

            CmEditSiteViewModel.Event.Data.SiteCreated(response.siteId)
        }

        is CmEditSiteViewModel.Request.DeleteSite -> {
            cmcdSitesRepository.deleteSite(request.siteId.value, CMCDContext.CM)

            CmEditSiteViewModel.Event.Data.SiteDeleted
        }

        is CmEditSiteViewModel.Request.UpdateSite -> {
            // This stays null when no URI is given or decodeToRequestBody returns null. Otherwise
            // it holds the upload result.
            val picUploadResponse = request.siteImageUri?.let { uri ->
                uri.decodeToRequestBody(contextProvider(), MimeType.Image.Jpeg.value)?.let { rb ->
                    cmcdSitesRepository.uploadSitePicture(request.siteId.value, rb, CMCDContext.CM)
                }
            }
            // Deletion runs only if no upload result exists and the flag is set. For example, a
            // new URI with deleteSiteImage true uploads the picture and skips the delete.
            if (picUploadResponse == null && request.deleteSiteImage) {
                cmcdSitesRepository.deleteSitePicture(request.siteId.value, CMCDContext.CM)
            }

            // Properties are sent after picture handling, and SiteUpdated returns the local layout
            // rather than a server response.
            val dto = request.layout.toCmcdPropertiesPayload()
            cmcdSitesRepository.updateSite(request.siteId.value, dto, CMCDContext.CM)

            CmEditSiteViewModel.Event.Data.SiteUpdated(request.layout)
        }

        is CmEditSiteViewModel.Request.DiscardLocalChanges -> {
            CmEditSiteViewModel.Event.Data.LocalChangesDiscarded
        }

        is CmEditSiteViewModel.Request.SetFragmentResult -> {
            // Each parcelable is stored under its class's simple name
            val bundle = Bundle()
            // The array holds one element, so exactly one key is written.
            for (parcelable in arrayOf<Parcelable>(request.data)) {
                // The key is State.Data's simple name, unless that name is "Parcelable". In that
                // case the parcelable's runtime class name is used.
                val simpleName = if (CmEditSiteViewModel.State.Data::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${parcelable.javaClass.simpleName} (${CmEditSiteViewModel.State.Data::class.java.simpleName})"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    CmEditSiteViewModel.State.Data::class.java.simpleName
                }
                // Throws IllegalStateException on a duplicate key.
                check(!bundle.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                bundle.putParcelable(simpleName, parcelable)
            }
            // Receivers must listen on "OnBuildingSaved" and read the same simple-name key.
            setFragmentResult(
                "OnBuildingSaved",
                bundle
            )

            CmEditSiteViewModel.Event.Data.FragmentResultSet
        }

        is MonitoringRequest.AcceptProcessingAgreement -> {
            // The request's own function produces the returned event.
            request.acceptProcessingAgreement()
        }
    }
}
