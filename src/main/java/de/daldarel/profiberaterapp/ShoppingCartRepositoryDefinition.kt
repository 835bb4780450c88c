/*
 * Koin definition building the shopping cart repository from the scope's cart service and OpenID
 * manager, plus two session checks. The change check compares the repository's session id with the
 * session id cookie the web view holds for the configured cart URL. When the two match, it also
 * writes a cookie carrying the session's expiry into the web view's store.
 */
package de.daldarel.profiberaterapp

import android.webkit.CookieManager
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartService
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.Cookie
import de.pelnora.common.util.extensions.parseCookies
import java.util.Date
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShoppingCartRepositoryDefinition : (Scope, DefinitionParameters) -> ShoppingCartRepository {

    /**
     * isCurrentSessionExpired is the ShoppingCartSessionIdProvider object itself, passed in as the
     * expiry check.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ShoppingCartRepository =
        ShoppingCartRepository(
            service = scope.get<ShoppingCartService>(),
            openIdManager = scope.get<OpenIdManager>(),
            isCurrentSessionExpired = ShoppingCartSessionIdProvider,
            hasSessionIdChanged = { session ->
                val cookieManager = CookieManager.getInstance()
                val cartUrl = firebaseFischerConfig().cartUrl
                if (cartUrl != null) {
                    // Reads the cookies the web view currently holds for the configured cart URL.
                    val webViewCookies = cookieManager.parseCookies(cartUrl.value)
                    // The session id is looked up by exact cookie name. If no cookie has that
                    // name, the result is null.
                    val cookie =
                        webViewCookies.find { it.name == "ASP.NET_SessionId" }
                    // Same session in the web view: store its expiry as a cookie there as well
                    if (cookie?.value == session.sessionId.value) {
                        // The session's validUntil is passed in twice: positionally, and as a
                        // string for the cookie's value.
                        val cookieSessionExpiresAt = Cookie(
                            "www.cart-shop.example",
                            session.validUntil.value,
                            "sessionExpiresAt",
                            value = session.validUntil.value.toString(),
                        )
                        DebugLog.d("hasSessionIdChanged", "set sessionExpiresAt-Cookie: " + Date(cookieSessionExpiresAt.expiresAt) + " (Now: " + Date(System.currentTimeMillis()) + ")")
                        // The cookie is set for the cart site's HTTPS origin, so the web view
                        // sends it on later cart pages.
                        cookieManager.setCookie("https://www.cart-shop.example", cookieSessionExpiresAt.toString())
                        // Flush writes the new cookie to persistent storage right away instead of
                        // waiting for the manager's own sync.
                        cookieManager.flush()
                    }
                    // Returns false only when the ids match. For example, a missing cookie gives
                    // null compared with the id, which is unequal, so the result is true.
                    cookie?.value != session.sessionId.value
                } else {
                    // Without a configured cart URL there is nothing to compare against, so the
                    // session always counts as changed.
                    true
                }
            },
        )
}
