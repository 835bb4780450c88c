/*
 * Turns each AreaViewModel request into one suspended call against the protocol, gateway,
 * sensor-disc, plan or area repositories and returns the event that reports the result. Because
 * the when is used as an expression, every request type must have a branch. Closing a protocol
 * reloads the whole protocol list. Reopening, deleting and decommissioning return events built
 * from data the request already holds. The PDF branch writes the document to the cache directory
 * before it tries to show it.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.app.Activity
import android.net.Uri
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.data.Closed
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel.Event.Data
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel.Request
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.compose.pdf.PdfActivity
import de.daldarel.profiberaterapp.util.measureRequestInMillis
import de.daldarel.profiberaterapp.util.toFile
import de.pelnora.common.util.extensions.toLeft
import kotlinx.coroutines.CoroutineScope
import org.apache.commons.io.FileUtils
import java.io.File

/**
 * The cache-directory and activity providers are lambdas, so they are only called when a PDF
 * request runs and always give the current values.
 */
internal suspend fun areaViewModelEffects(
    request: AreaViewModel.Request,
    assemblyProtocolRepository: CmAssemblyProtocolRepository,
    sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
    sensorDiscRepository: SensorDiscRepository,
    plansRepository: CmcdPlansRepository,
    cacheDirProvider: () -> File,
    activityProvider: () -> Activity?,
    areasRepository: CmAreasRepository,
    firebaseFischerConfig: FirebaseFischerConfig,
    scope: CoroutineScope
): AreaViewModel.Event =
    when (request) {
        is Request.LoadCompleteData -> measureRequestInMillis(
            "CompleteDataLoaded",
        ) {
            // The loader is built from all the repositories and called at once through its invoke
            // operator, and whatever it returns becomes the event; measureRequestInMillis wraps
            // the call under the label "CompleteDataLoaded".
            AreaViewModelCompleteDataLoader(
                areasRepository,
                request,
                scope,
                plansRepository,
                firebaseFischerConfig,
                assemblyProtocolRepository,
                sensorDiscRepository,
                sensorGatewayAnchorRepository
            )()
        }

        is Request.LoadProtocols -> Data.ProtocolsLoaded(
            assemblyProtocolRepository.protocols(request.areaId.toLeft())
        )

        is Request.CloseProtocol -> {
            // After the close call, the area's full protocol list is fetched again, so the event
            // shows the repository's state instead of one edited item.
            assemblyProtocolRepository.closeProtocol(request.protocolId.value)
            Data.ProtocolsLoaded(
                assemblyProtocolRepository.protocols(request.areaId.toLeft())
            )
        }

        is Request.ReopenProtocol -> {
            // Reopening does not reload the list; the event carries a copy of the request's
            // summary item with closed set to false.
            assemblyProtocolRepository.reopenProtocol(
                request.protocolSummaryItem.id.value
            )
            Data.ProtocolOpened(
                request.protocolSummaryItem.copy(
                    closed = Closed(false)
                )
            )
        }

        is Request.LoadGatewaySensors -> Data.SensorsLoaded(
            sensorGatewayAnchorRepository.gateways(
                request.areaId.toLeft(),
                CMCDContext.CM
            )
        )

        is Request.LoadSensorDiscs -> Data.SensorDisc.Loaded(
            sensorDiscRepository.discs(request.areaId.toLeft())
        )

        is CanPickAreaPlanBottomSheetRequests.UploadAreaPlan -> request(plansRepository)
        is CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan -> request(plansRepository)
        is Request.DeleteProtocol -> {
            // Only the deleted id goes back, and whoever consumes the event removes that entry
            // itself; the sensor-disc and gateway branches below work the same way.
            assemblyProtocolRepository.deleteProtocol(request.protocolId.value)
            Data.ProtocolDeleted(
                request.protocolId
            )
        }

        is Request.DeleteSensorDisc -> {
            sensorDiscRepository.deleteSensorDisc(request.sensorDiscId.value)
            Data.SensorDiscDeleted(
                request.sensorDiscId
            )
        }

        is Request.DecommissionSensorGateway -> {
            sensorGatewayAnchorRepository.decommission(request.gatewayId.value)
            Data.SensorGatewayDecommissioned(
                request.gatewayId
            )
        }

        is Request.OpenProtocolPdf -> {
            // The file is named after the protocol id's string form, so the same protocol opened
            // twice writes to the same cache file.
            val protocolFilename =
                "${cacheDirProvider()}/${request.protocolId}.pdf".toFile()
            assemblyProtocolRepository.pdf(request.protocolId.value)
                .byteStream().use {
                    // copyToFile replaces any existing file, and use closes the response stream
                    // even if the copy fails.
                    FileUtils.copyToFile(it, protocolFilename)
                }
            // If there is no activity, the PDF is still written and ProtocolPdfOpened is still
            // returned, but no viewer is started.
            activityProvider()?.let { activity ->
                PdfActivity.start(
                    activity,
                    Uri.fromFile(protocolFilename)
                )
            }
            Data.ProtocolPdfOpened(request.protocolId)
        }

        is FischerConnectRequest.AcceptProcessingAgreement -> request.acceptProcessingAgreement()

        is Request.ClearCache -> {
            // Only the plans repository's cache is cleared here; the other repositories are not
            // touched.
            plansRepository.clearCache()
            Data.CashCleared
        }
    }
