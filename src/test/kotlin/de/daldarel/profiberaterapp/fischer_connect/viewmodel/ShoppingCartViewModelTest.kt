/*
 * Checks what happens when a shop user taps the cart tile. Each test first stores a shop user with
 * signInToTheShop. Then tapTheCartTile sets TestBackend answers for the shop session and login
 * calls, starts MainActivity and waits until ShoppingCartFragment is shown. The success test
 * checks the URL handed to the web view and the body and order of the shop requests. The failure
 * test answers the login with 500 and expects the cannot-load text and no web view. TestBackend
 * starts once per class and is reset after each test.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.webkit.WebView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.data.service.signInToTheShop
import de.daldarel.profiberaterapp.fischer_connect.ui.ShoppingCartFragment
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The web shop cart: a shop user taps the dashboard's cart tile; the app logs into the web shop
 * (web API shop/userapi) and then shows the cart page in its web view. Robolectric's web view loads no page:
 * what is checked is the URL it is given.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingCartViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * The login lambda is called for each login request, so each test chooses the web shop's login
     * answer. Every path other than session and Login yields null from this answer.
     */
    private fun tapTheCartTile(login: () -> MockResponse): MainActivity {
        TestBackend.answer = {
            when (it.path) {
                "/webapi/shop/userapi/session" -> TestBackend.json("""{"SessionId": "s1", "IsNew": true, "Timeout": 20}""")
                "/webapi/shop/userapi/Login" -> login()
                else -> null
            }
        }
        // started as SignedInApp.launch starts it, after signInToTheShop has stored the shop user's id token
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tapping the tile is what triggers the session and login calls, so the answer set above
        // must already be in place.
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.shopping_cart)))
        // waitFor keeps polling until the cart fragment is shown, because showing it happens after
        // the tap is processed.
        waitFor { ScreenProbe.shown<ShoppingCartFragment>(activity) }
        return activity
    }

    @Test
    fun aShopUserSeesTheCartAfterTheWebShopLogin() {
        val idToken = signInToTheShop()
        // An empty JSON object is enough of a successful login answer for the cart page to be
        // shown.
        val activity = tapTheCartTile { TestBackend.json("{}") }

        val webView = waitFor { ScreenProbe.views(activity.window.decorView).filterIsInstance<WebView>().firstOrNull() }
        // Loading the cart URL follows the asynchronous login, so this polls until lastLoadedUrl
        // equals the configured cartUrl exactly.
        waitFor { shadowOf(webView).lastLoadedUrl?.takeIf { it == firebaseFischerConfig().cartUrl!!.value } }
        // The trailing space in the expected line stands where the request line continues with the
        // protocol, as in "POST /webapi/shop/userapi/Login HTTP/1.1".
        val user = JSONObject(TestBackend.awaitRequest("POST /webapi/shop/userapi/Login ")!!.body.readUtf8()).getJSONObject("User")
        assertEquals("token", user.getString("AccessToken"))
        // The login carries the same id token that signInToTheShop returned.
        assertEquals(idToken, user.getString("IdToken"))
        val shop = TestBackend.requests.map { it.requestLine }.filter { "/webapi/shop/" in it }
        // Exactly one session request, then one login request, in that order. Any repeat or extra
        // shop call fails this.
        assertEquals(listOf("GET /webapi/shop/userapi/session HTTP/1.1", "POST /webapi/shop/userapi/Login HTTP/1.1"), shop)
    }

    @Test
    fun aFailedWebShopLoginShowsThatTheCartCannotLoad() {
        signInToTheShop()
        // A 500 on the login alone must be enough to turn the cart screen into its error state.
        val activity = tapTheCartTile { MockResponse().setResponseCode(500) }

        val message = activity.getString(R.string.shopping_cart_unable_to_load)
        assertTrue(ScreenProbe.idleUntil { message in ScreenProbe.composeTexts(activity.window.decorView) })
        // On a failed login the web view is never added, not merely left blank.
        assertTrue(ScreenProbe.views(activity.window.decorView).none { it is WebView })
    }
}
