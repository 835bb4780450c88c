package de.daldarel.profiberaterapp.fischer_connect.data.service

import android.net.Uri
import android.preference.PreferenceManager
import android.util.Base64
import android.webkit.CookieManager
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.sso.OpenIdManager
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Signs in as the logout test of MainActivityTest does, with an id token whose groups hold the
 * web shop group of the app's country. Returns that id token.
 */
fun signInToTheShop(): String {
    fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    val idToken = part("""{"alg":"none"}""") + "." + part("""{"name":"Tester","groups":["FIWE-US-shop"]}""") + ".c2ln"
    val configuration = AuthorizationServiceConfiguration(Uri.parse("https://localhost/auth"), Uri.parse("https://localhost/token"))
    val request = TokenRequest.Builder(configuration, "client").setGrantType("password").build()
    val response = TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken("token").setIdToken(idToken)
        .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000).build()
    OpenIdManager.writeAuthState(
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()),
        AuthState(configuration).apply { update(response, null) },
    )
    return idToken
}

/**
 * How the web shop session is opened: a new or changed session logs in, the web view's own session
 * is reused and its expiry remembered, so that no request is made until it runs out.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingCartRepositoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() {
        CookieManager.getInstance().removeAllCookies(null)
        TestBackend.reset()
    }

    private fun sessionRequests() = TestBackend.requests.count { it.path == "/webapi/shop/userapi/session" }
    private fun loginRequests() = TestBackend.requests.count { it.path == "/webapi/shop/userapi/Login" }

    @Test
    fun theWebViewSessionIsReusedUntilItExpires() {
        signInToTheShop()
        TestBackend.answer = {
            if (it.path == "/webapi/shop/userapi/session") TestBackend.json("""{"SessionId": "s1", "IsNew": false, "Timeout": 20}""") else null
        }
        val cookies = CookieManager.getInstance()
        cookies.setCookie(firebaseFischerConfig().cartUrl!!.value, "ASP.NET_SessionId=s1")
        val repository = GlobalContext.get().get<ShoppingCartRepository>()

        assertTrue(runBlocking { repository.openSession() })
        assertEquals(1, sessionRequests())
        assertEquals(0, loginRequests())

        // the expiry noted in the web view spares the next request
        assertTrue(runBlocking { repository.openSession() })
        assertEquals(1, sessionRequests())

        // once it has run out, the session is asked for again
        cookies.setCookie("https://www.cart-shop.example", "sessionExpiresAt=${System.currentTimeMillis() - 1}")
        assertTrue(runBlocking { repository.openSession() })
        assertEquals(2, sessionRequests())
    }

    @Test
    fun aChangedSessionLogsInAndOnlyASuccessfulLoginOpensIt() {
        signInToTheShop()
        TestBackend.answer = {
            when (it.path) {
                "/webapi/shop/userapi/session" -> TestBackend.json("""{"SessionId": "s2", "IsNew": false, "Timeout": 20}""")
                else -> null
            }
        }
        CookieManager.getInstance().setCookie(firebaseFischerConfig().cartUrl!!.value, "ASP.NET_SessionId=s1")
        val repository = GlobalContext.get().get<ShoppingCartRepository>()

        assertFalse(runBlocking { repository.openSession() })
        assertEquals(1, loginRequests())
    }
}
