package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.DefaultRetailerAvailabilityService
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import org.koin.core.definition.Definition

// Single; the locale is resolved lazily on each use
internal val RetailerAvailabilityServiceDefinition: Definition<RetailerAvailabilityService> = {
    DefaultRetailerAvailabilityService(get(), get(ProfiApplication.API_BRAND), { get() })
}
