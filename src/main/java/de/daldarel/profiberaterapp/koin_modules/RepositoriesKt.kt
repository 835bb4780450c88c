/*
 * Registers the app's data repositories as Koin singletons, each wired to a service resolved from
 * the container. Almost every repository also receives a lambda that looks up the current Language
 * from Koin, rather than a fixed value. Nothing here calls the services. Consumers obtain the
 * repositories through Koin injection, and the order of the definitions inside the module has no
 * effect on resolution.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.BrotherPrinterRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.FirestopReportingRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSensorGatewayAnchorRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.DataProcessingAgreementRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.SensorDiscRepository
import org.koin.dsl.module

/**
 * Each untyped get() resolves by the constructor parameter's type. A definition for every such
 * type must exist in a module loaded into the same Koin application, or creating that singleton
 * fails when it is first requested.
 */
val repositories = module {
    // single keeps one shared instance per Koin application and builds it on first request, so all
    // consumers share any state the repository holds.
    single {
        // The language argument is a function, so get<Language>() runs each time the repository
        // invokes it instead of once here. Any change in how Language is defined in Koin is
        // therefore seen at call time.
        CdSitesRepository(
            cdSitesService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CdAreasRepository(
            cdAreasService = get(),
            language = { get<Language>() }
        )
    }
    single {
        // Besides the service and the language, this repository receives a byte array cache
        // resolved from Koin.
        CmcdPlansRepository(
            cmcdPlansService = get(),
            language = { get<Language>() },
            byteArrayCache = get()
        )
    }
    single {
        CmcdRoomsRepository(
            cmcdRoomsService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CdFirestopRepository(
            cdFirestopService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CmcdAreasRepository(
            cmcdAreasService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CdRoomsRepository(
            cdRoomsService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CmcdSitesRepository(
            cmcdSitesService = get(),
            language = { get<Language>() }
        )
    }
    single {
        FirestopReportingRepository(
            firestopReportingService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CmAreasRepository(
            cmAreasService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CmSitesRepository(
            cmSitesService = get(),
            language = { get<Language>() }
        )
    }
    single {
        DataProcessingAgreementRepository(
            dataProcessingAgreementService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CmAssemblyProtocolRepository(
            cmAssemblyProtocolService = get(),
            language = { get<Language>() }
        )
    }
    single {
        // This repository receives only its service and no language lambda.
        BrotherPrinterRepository(
            brotherPrinterService = get()
        )
    }
    single {
        SensorDiscRepository(
            sensorDiscService = get(),
            language = { get<Language>() }
        )
    }
    single {
        CmcdSensorGatewayAnchorRepository(
            sensorGatewayAnchorService = get(),
            language = { get<Language>() }
        )
    }
    single {
        // An OpenID manager from Koin is injected here in addition to the service and the language
        // lookup.
        CmNotificationRepository(
            notificationService = get(),
            language = { get<Language>() },
            openIdManager = get()
        )
    }
}
