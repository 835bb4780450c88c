/*
 * Binds the username, password and launcher so that LoginComponent.saveCredentials can run as a
 * continuation taking Unit; it ignores that argument and returns the save task.
 */
package de.daldarel.profiberaterapp.login

import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

class SaveCredentialsStep(
    private val executionContext: ExecutionContext<LoginComponent.ExecuteArgs<*>, LoginComponent.State, LoginComponent.Action>,
    private val username: String,
    private val password: String,
    private val launcher: Ref.ObjectRef<Any?>,
) : (Unit) -> Task<*> {
    override fun invoke(it: Unit): Task<*> {
        return LoginComponent.saveCredentials(executionContext, launcher, username, password)
    }
}
