package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.app.Activity
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmArea
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

object AreaViewModel {

    sealed interface Event {
        sealed interface Data: Event {
            data class ProtocolOpened(val protocolSummaryItem: CdAssemblyProtocolSummaryItem): Data
            data class SensorDiscDeleted(val sensorDiscId: SensorDiscId): Data
            data class SensorGatewayDecommissioned(val gatewayId: GatewayId): Data
            data class ProtocolDeleted(val protocolId: ProtocolId): Data

            data class ProtocolsLoaded(val protocolSummary: CdAssemblyProtocolSummary): Data
            data class CompleteDataLoaded(
                val area: CmArea,
                val areaPlan: AreaPlan?,
                val protocolSummary: CdAssemblyProtocolSummary?,
                val sensorDiscSummary: CmSensorDiscSummary?,
                val sensorGatewaySummary: CmSensorGatewaySummary?,
                val protocolNavigationMenu: CdProtocolNavigationMenu,
            ): Data

            sealed interface SensorDisc: Data {
                data class Loaded(val discSummary: CmSensorDiscSummary): Data
            }

            object ProtocolPdfOpened: Data
            object CashCleared: Data
        }
    }

    /**
     * Each Request is mapped to Events; errors are turned into Error values via mapError.
     */
    fun effects(
        request: Request,
        firebaseFischerConfig: FirebaseFischerConfig,
        areasRepository: CmAreasRepository,
        plansRepository: CmcdPlansRepository,
        assemblyProtocolRepository: CmAssemblyProtocolRepository,
        sensorDiscRepository: SensorDiscRepository,
        sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository,
        activityProvider: () -> Activity,
        cacheDirProvider: () -> File,
    ) = infallibleFlow<Request, Event>(mapError = Error.Companion::invoke) {

        // combine emits nothing until each of the four sources has emitted once, so
        // CompleteDataLoaded always waits for all of them; after that, any source changing
        // re-emits the whole event.
        request.data<Request.Initial> {
            combine(
                forever { protocols(assemblyProtocolRepository, area) },
                forever { sensorGateways(sensorGatewayAnchorRepository, area) },
                forever { sensorDiscs(sensorDiscRepository, area, sensorGatewayModel, cacheDirProvider) },
                forever { areaData(plansRepository, area) },
            ) { protocols, sensorGatewaySummary, sensorDiscSummary, (areaPlan, protocolNavigationMenu) ->
                Event.Data.CompleteDataLoaded(area, areaPlan, protocols, sensorDiscSummary, sensorGatewaySummary, protocolNavigationMenu)
            }.emit()
        }

        request.data<Request.OpenProtocol> {
            // The item returned by setToOpened is emitted, not the item from the request.
            val updatedSummaryItem = assemblyProtocolRepository.setToOpened(protocolSummary)
            Event.Data.ProtocolOpened(updatedSummaryItem)
        }

        request.data<Request.CreateProtocol> {
            assemblyProtocolRepository.create(id, name, area)
            // After create, a ProtocolOpened is emitted for every CreatedProtocolAvailable
            // request.
            forever {
                request.data<Request.CreatedProtocolAvailable> {
                    Event.Data.ProtocolOpened(it.protocolSummary)
                }
            }
        }

        request.data<Request.DeleteProtocol> {
            // false maps to an empty flow, so refused consent emits no ProtocolDeleted and deletes
            // nothing.
            val toUpdateFlow: (Boolean) -> (Flow<Event>) = {
                val updateFlow = when (it) {
                    true -> {
                        // The cached image path is dropped only when deletion goes ahead, so a
                        // later ShowSystemSharing does not reuse it.
                        cashedImagePath = null
                        assemblyProtocolRepository.delete(toDelete).asFlow()
                    }
                    false -> {
                        emptyFlow()
                    }
                }
                updateFlow.onEachData { e-> Event.Data.ProtocolDeleted(e)}
            }

            // Deleting a protocol that has tracks needs user consent first; any other protocol is
            // deleted at once.
            val containsTracks =
                MonitoringFirebaseModule.FirebaseMonitoringObserver.containsTracks(firebaseFischerConfig, listOf(ProtocolId(toDelete)))
            if (containsTracks) {
                sendEffectFlow {
                    val activity = activityProvider.invoke()
                    // With flatMapLatest, a newer consent answer cancels the deletion flow started
                    // by the previous one.
                    NfcDiscFilterHelperDialog.sendGetUserConsentFlow(activity).flatMapLatest(toUpdateFlow).onEachEvent {}
                }
            } else {
                 toUpdateFlow(true)
            }
        }

        request.data<Request.LoadSensorDiscs> {
            sensorDiscs(sensorDiscRepository, area, sensorGatewayModel, cacheDirProvider) {
                it.map<CmSensorDiscSummary.Success, Event.Data.SensorDisc.Loaded> { event ->
                    Event.Data.SensorDisc.Loaded(event)
                }

            }
        }

        request.data<Request.OpenProtocolPdf> {
            // ShowSystemSharing and State::cashedImagePath are handed over so the generated PDF
            // can feed the sharing step below.
            createProtocolPdf(
                protocolId,
                context,
                assemblyProtocolRepository,
                areasRepository,
                plansRepository,
                firebaseFischerConfig,
                cashedImagePath,
                area,
                Request.ShowSystemSharing,
                State::cashedImagePath,
                Event.Data.ProtocolPdfOpened,
            )
        }

        // Sharing reads the cashedImagePath set by the PDF step; CashCleared is the event passed
        // for it.
        applyIf<Request.ShowSystemSharing>(Request::cashedImagePath) {
            showSharedPdf(context, cashedImagePath, Event.Data.CashCleared)
        }

    }

}
