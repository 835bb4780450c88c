package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Looper
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.data.service.signInToTheShop
import de.daldarel.profiberaterapp.fischer_connect.ui.ShoppingCartFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel.State
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The web shop cart: its view model as Koin creates it from the arguments of the cart screen that
 * the dashboard opens, logging into the web shop (web API shop/userapi) before the cart page shows.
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

    private var last: State? = null

    private fun openCart(): FeedbackSystemViewModel<State, Event, Request> {
        val cartUrl = firebaseFischerConfig().cartUrl!!
        val arguments = ShoppingCartFragment.newInstance(State.Load(State.Data(cartUrl))).arguments
        @Suppress("UNCHECKED_CAST")
        return GlobalContext.get().get<FeedbackSystemViewModel<*, *, *>>(typed(ShoppingCartViewModel::class)) { parametersOf(arguments) }
            as FeedbackSystemViewModel<State, Event, Request>
    }

    private fun FeedbackSystemViewModel<State, Event, Request>.await(what: String, until: (State) -> Boolean): State {
        val scope = MainScope()
        scope.launch { stateFlow.collect { last = it } }
        try {
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                last?.let { if (until(it)) return it }
                Thread.sleep(20)
            }
            throw AssertionError("$what; last state: $last")
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun aShopUserSeesTheCartAfterTheWebShopLogin() {
        val idToken = signInToTheShop()
        assertTrue(firebaseFischerConfig().hasWebShoppingCart())
        TestBackend.answer = {
            when (it.path) {
                "/webapi/shop/userapi/session" -> TestBackend.json("""{"SessionId": "s1", "IsNew": true, "Timeout": 20}""")
                "/webapi/shop/userapi/Login" -> TestBackend.json("{}")
                else -> null
            }
        }

        val shown = openCart().await("cart shown") { it is State.Show } as State.Show

        assertEquals(firebaseFischerConfig().cartUrl, shown.data.cartUrl)
        assertFalse(shown.data.isRefreshing)
        val user = JSONObject(TestBackend.awaitRequest("POST /webapi/shop/userapi/Login ")!!.body.readUtf8()).getJSONObject("User")
        assertEquals("token", user.getString("AccessToken"))
        assertEquals(idToken, user.getString("IdToken"))
        assertEquals("GET /webapi/shop/userapi/session HTTP/1.1", TestBackend.requests.first().requestLine)
    }

    @Test
    fun withoutSignInTheCartShowsThatItCannotLoad() {
        TestBackend.answer = {
            if (it.path == "/webapi/shop/userapi/session") TestBackend.json("""{"SessionId": "s1", "IsNew": true, "Timeout": 20}""") else null
        }

        val error = openCart().await("request error") { it is State.ShowRequestError } as State.ShowRequestError

        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.shopping_cart_unable_to_load), error.requestError.message(app))
        assertTrue(TestBackend.requests.none { it.path == "/webapi/shop/userapi/Login" })
        // coming back to the screen logs in again
        assertEquals(State.Load(error.data), error.reduce(CanRequestRefresh.RequestRefresh))
    }
}
