/*
 * Turns a token response into a user details request, sending its access token as a Bearer
 * authorization value to retailConnectService together with the bound cancellation token.
 */
package de.daldarel.profiberaterapp.login

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.pelnora.common.util.flux.ExecutionContext
import net.openid.appauth.TokenResponse

class UserDetailsRequest(
    private val executionContext: ExecutionContext<LoginComponent.ExecuteArgs<*>, *, *>,
    private val token: CancellationToken,
) :
    (TokenResponse) -> Task<UserWsDTO> {

    override fun invoke(tokenResponse: TokenResponse): Task<UserWsDTO> {
        return executionContext.args.retailConnectService
            .userDetails(token, "Bearer ${tokenResponse.accessToken}")
    }
}
