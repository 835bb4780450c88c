package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.RetrofitRetailerAvailabilityService
import org.koin.core.definition.Definition
import retrofit2.Retrofit
import retrofit2.create

// Single
internal val RetrofitRetailerAvailabilityServiceDefinition: Definition<RetrofitRetailerAvailabilityService> = {
    get<Retrofit>(ProfiApplication.API).create()
}
