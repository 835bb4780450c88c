package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.customer_rating.service.CustomerSatisfactionRetrofitService
import org.koin.core.definition.Definition
import retrofit2.Retrofit
import retrofit2.create

// Single
internal val CustomerSatisfactionRetrofitServiceDefinition: Definition<CustomerSatisfactionRetrofitService> = {
    get<Retrofit>(ProfiApplication.PROFIBERATER).create()
}
