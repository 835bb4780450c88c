/*
 * Returns the application instance captured at construction on every call.
 */
package de.daldarel.profiberaterapp

internal class ProfiApplicationProvider(private val application: ProfiApplication) :
        () -> ProfiApplication {

    override fun invoke(): ProfiApplication =
            application
}
