/*
 * Keeps the shopping cart backend in a usable session. openSession trusts the caller's expiry
 * check when it reports a live session. Otherwise it fetches the current session and logs in again
 * when the server marks the session new or the supplied comparison reports a changed id. Failures
 * in login come back as synthetic 666 error responses instead of exceptions.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse
import de.pelnora.common.util.DebugLog

import okhttp3.ResponseBody.Companion.toResponseBody

import retrofit2.Response

class ShoppingCartRepository(
    private val service: ShoppingCartService,
    private val openIdManager: OpenIdManager,
    private val isCurrentSessionExpired: () -> Boolean?,
    private val hasSessionIdChanged: (Session) -> Boolean,
) {

    suspend fun login(): Response<Any> {
        val cartUser =
            openIdManager.cartUser() ?: return Response.error<Any>(666, "cartUser is null".toResponseBody())

        // A null response from the service is mapped to the same 666 error, with the same message,
        // as a missing cart user.
        return service.login(CartUserWrapper(cartUser)) ?: return Response.error<Any>(666, "cartUser is null".toResponseBody())
    }

    suspend fun session(): Session = service.session().asResponseWrapper().unwrapResponse<SessionModel>().toDomain()

    suspend fun openSession(): Boolean {
        // An unknown expiry state (null) is handled like an expired one, so the session is fetched
        // again.
        when(isCurrentSessionExpired()) {
            true, null -> Unit
            false -> {
                return true
            }
        }

        val received = session()

        return if (received.isNew.value || hasSessionIdChanged(received)) {
            val result = login()

            // Only an exact 200 counts as success; any other code, including 666, yields false.
            result.code() == 200
        } else {
            DebugLog.d(TAG, "Reusing session: $received")
            true
        }
    }

    private companion object {
        const val TAG = "ShoppingCartRepository"
    }
}
