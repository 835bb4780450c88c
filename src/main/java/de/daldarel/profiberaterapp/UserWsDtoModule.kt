/*
 * Registers a factory that returns UserWsDTO.current for the application, so each injection calls
 * current anew.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.services.UserWsDTO

import org.koin.core.module.Module

class UserWsDtoModule(private val application: ProfiApplication) : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.factory {
            UserWsDTO.current(application)
        }
    }
}
