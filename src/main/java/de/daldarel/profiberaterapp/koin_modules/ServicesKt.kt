/*
 * Registers Retrofit service interfaces with Koin so that other code can inject them by type. Each
 * definition fetches a Retrofit instance from the container by qualifier and has Retrofit generate
 * an implementation of one interface. Sixteen definitions use the instance under
 * PROFIBERATER_CACHED and one uses PROFIBERATER, so the container must hold a Retrofit under both
 * qualifiers.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.ProfiApplication.Companion.PROFIBERATER_CACHED
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.BrotherPrinterService
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdAreasService
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdFirestopService
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdRoomsService
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.CdSitesService
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.FirestopReportingService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdAreasService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdPlansService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdRoomsService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdSensorGatewayAnchorService
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.services.CmcdSitesService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmAreasService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmAssemblyProtocolService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmNotificationService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmSitesService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.DataProcessingAgreementService
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.SensorDiscService
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Loading this module does not create any service, since single definitions are lazy by default; a
 * Retrofit missing under a qualifier only shows up as a resolution failure when a service that
 * needs it is first injected.
 */
val services = module {
    // single builds the implementation once, on the first request, and hands the same instance to
    // every later caller, so each service shares one Retrofit configuration for the container's
    // lifetime.
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CdSitesService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CdAreasService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmcdPlansService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmcdRoomsService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CdFirestopService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmcdAreasService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CdRoomsService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmcdSitesService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(FirestopReportingService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmAreasService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmSitesService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(DataProcessingAgreementService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmAssemblyProtocolService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(BrotherPrinterService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(SensorDiscService::class.java) }
    single { get<Retrofit>(PROFIBERATER_CACHED).create(CmcdSensorGatewayAnchorService::class.java) }
    // Unlike the definitions above, this one resolves the Retrofit bound under
    // ProfiApplication.PROFIBERATER, a separately defined instance. Moving it to
    // PROFIBERATER_CACHED, or the reverse for another service, changes which Retrofit that
    // service's requests go through.
    single { get<Retrofit>(ProfiApplication.PROFIBERATER).create(CmNotificationService::class.java) }
}
