/*
 * Builds PrinterService through Koin from three application-bound functions: one registers a
 * broadcast receiver, one unregisters it, and one looks up the BluetoothManager. Scope and
 * parameters are ignored.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.printer.PrinterService

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class PrinterServiceFactory(private val application: ProfiApplication) :
        (Scope, DefinitionParameters) -> PrinterService {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) = PrinterService(
            PrinterServiceRegisterReceiver(application),
            PrinterServiceUnregisterReceiver(application),
            PrinterServiceBluetoothManager(application)
    )
}
