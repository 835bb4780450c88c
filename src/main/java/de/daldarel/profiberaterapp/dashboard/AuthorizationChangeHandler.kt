/*
 * Pushes a SetAuthorized transform into the context's store only when a reported authorization
 * flag differs from the one captured at construction.
 */
package de.daldarel.profiberaterapp.dashboard

import de.pelnora.common.util.flux.ExecutionContext

class AuthorizationChangeHandler(
    private val isAuthorized: Boolean,
    private val context: ExecutionContext
) : (Boolean) -> Unit {
    override fun invoke(isAuthorizedNow: Boolean) {
        if (isAuthorizedNow != isAuthorized) {
            context.store.transform(SetAuthorized(isAuthorizedNow))
        }
    }
}
