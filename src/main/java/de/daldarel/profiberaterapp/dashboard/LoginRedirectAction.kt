/*
 * On each call, fetches the Redirector bound under the LoginFragmentRedirector qualifier from
 * global Koin and executes it.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.koin_modules.Redirector
import de.daldarel.profiberaterapp.koin_modules.LoginFragmentRedirector
import org.koin.java.KoinJavaComponent

object LoginRedirectAction : () -> Unit {
    override fun invoke() {
        KoinJavaComponent.get<Redirector>(Redirector::class.java, LoginFragmentRedirector)
            .execute()
    }
}
