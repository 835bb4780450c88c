package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.customer_rating.service.CustomerSatisfactionService
import de.daldarel.profiberaterapp.customer_rating.service.DefaultCustomerSatisfactionService
import org.koin.core.definition.Definition

// Single
internal val CustomerSatisfactionServiceDefinition: Definition<CustomerSatisfactionService> = {
    DefaultCustomerSatisfactionService(get())
}
