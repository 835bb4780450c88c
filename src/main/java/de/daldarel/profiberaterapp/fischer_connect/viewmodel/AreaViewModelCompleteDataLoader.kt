/*
 * Loads one area, then starts concurrent coroutines in the given scope for its plan, protocol
 * summary, sensor disc summary, sensor gateway summary and protocol navigation menu, and combines
 * the results into one CompleteDataLoaded event. The area is read first because its planId decides
 * whether a plan is fetched; the other loads take their input from the request or the repositories
 * alone.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Der AreaViewModelCompleteDataLoader lädt die vollständigen Daten für das AreaViewModel.
 * Die einzelnen Teilabfragen nach dem Laden der Area laufen dabei parallel per Coroutines.
 */
internal class AreaViewModelCompleteDataLoader(
    private val areasRepository: CmAreasRepository,
    private val request: AreaViewModel.Request,
    private val scope: CoroutineScope,
    private val plansRepository: CmcdPlansRepository,
    private val firebaseFischerConfig: FirebaseFischerConfig,
    private val assemblyProtocolRepository: CmAssemblyProtocolRepository,
    private val sensorDiscRepository: SensorDiscRepository,
    private val sensorGatewayAnchorRepository: CmcdSensorGatewayAnchorRepository
) {

    suspend operator fun invoke(): AreaViewModel.Event.Data.CompleteDataLoaded {
        // The request is cast to LoadCompleteData, so any other Request subtype throws
        // ClassCastException here, before any load starts.
        val area = areasRepository.area((request as AreaViewModel.Request.LoadCompleteData).areaId.value)

        // An area without a planId gets no plan job, and areaPlan ends up null.
        val areaPlanDeffered = area.planId?.let { planId ->

            scope.async {
                loadAreaPlan(plansRepository, planId.value)
            }
        }

        // Each async starts at once, so these loads overlap instead of running one after another.
        val protocolsDeffered = scope.async {

            loadProtocolsSummary(firebaseFischerConfig, assemblyProtocolRepository, request)
        }

        val discsSummaryDeffered = scope.async {
            loadDiscSummary(sensorDiscRepository, request)
        }

        val summarySenorGatways = scope.async {
            loadSensorGatewaySummary(firebaseFischerConfig, sensorGatewayAnchorRepository, request)
        }

        val menuDeffered = scope.async {

            loadProtocolNavigationMenu(assemblyProtocolRepository)
        }


        // The awaits suspend until every job is finished; an exception from a failed job is
        // rethrown by its await.
        return AreaViewModel.Event.Data.CompleteDataLoaded(
            area = area,
            areaPlan = areaPlanDeffered?.await(),
            protocolSummary = protocolsDeffered.await(),
            sensorDiscSummary = discsSummaryDeffered.await(),
            sensorGatewaySummary = summarySenorGatways.await(),
            protocolNavigationMenu = menuDeffered.await()

        )
    }
}
