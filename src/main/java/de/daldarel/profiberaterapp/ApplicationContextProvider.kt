/*
 * Hands out the application object as the Context each time the provider is invoked.
 */
package de.daldarel.profiberaterapp

import android.content.Context

internal class ApplicationContextProvider(
    private val application: ProfiApplication
) : () -> Context {
    override fun invoke(): Context {
        return application
    }
}
