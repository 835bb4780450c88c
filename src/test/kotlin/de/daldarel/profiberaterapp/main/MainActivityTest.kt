package de.daldarel.profiberaterapp.main

import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import de.daldarel.profiberaterapp.AuthorizationResponse
import de.daldarel.profiberaterapp.HeaderInterceptor
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListItem
import de.daldarel.profiberaterapp.util.exceptions.saveAppUpdateNeeded
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * The app's start as the manifest gives it: ProfiApplication (Koin, Firebase from its manifest
 * provider), then MainActivity with its bottom tabs and drawer. The PROFI API (the home tab's
 * stories) is pointed at a local MockWebServer through its Koin definition; every other outside
 * host (the other API base URLs, Firebase Remote Config and Installations) goes through the
 * platform's proxy setting, which OkHttp and HttpURLConnection honour, to that server, which
 * refuses the tunnel, so no test reaches an outside host.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as ProfiApplication
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * The app's own PROFI API client (ProfiApplication.retrofitWithBaseUrl with its interceptors),
     * given the local server's URL in place of the base URL, as the Koin definition it overrides.
     */
    @Before
    fun pointProfiApiAtTheServer() {
        requests.clear()
        loadKoinModules(module(override = true) {
            single<Retrofit>(ProfiApplication.PROFIBERATER) {
                with(app) {
                    this@module.retrofitWithBaseUrl(
                        server.url("/").toString(),
                        headers = mapOf("Accept" to "application/json"),
                        interceptors = arrayOf(HeaderInterceptor(), Interceptor { get<AuthorizationResponse>().response(it) })
                    )
                }
            }
        })
    }

    /** Koin and Firebase live as long as the process; each test starts the app anew. */
    @After
    fun tearDown() {
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    companion object {
        private val server = MockWebServer()
        private val requests = CopyOnWriteArrayList<String>()
        private val defaultProxySelector = ProxySelector.getDefault()

        /** Set before the first test's ProfiApplication starts, since Firebase starts with it. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests += request.requestLine
                    return if (request.path.orEmpty().startsWith("/stories")) {
                        MockResponse().setHeader("Content-Type", "application/json")
                            .setBody("""{"totalStories": 0, "page": [], "etag": "0"}""")
                    } else {
                        MockResponse().setResponseCode(403)
                    }
                }
            }
            server.start()
            ProxySelector.setDefault(object : ProxySelector() {
                override fun select(uri: URI): List<Proxy> =
                    if (uri.host == server.hostName || uri.host == "localhost" || uri.host == "127.0.0.1") listOf(Proxy.NO_PROXY)
                    else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(server.hostName, server.port)))

                override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
            })
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            ProxySelector.setDefault(defaultProxySelector)
            server.shutdown()
        }
    }

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun startShowsTheBottomTabsAndTheDrawer() {
        assertNotNull(GlobalContext.get().get<CatalogService>())
        val activity = launch()
        val menu = activity.navigation!!.menu
        val titles = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        assertEquals(
            listOf(R.string.title_home, R.string.title_catalog, R.string.title_adviser, R.string.title_contact, R.string.retailer)
                .map { activity.getString(it) },
            titles
        )
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.container))
        val drawerTexts = activity.findViewById<View>(R.id.container).rootView.texts()
        assertTrue(drawerTexts.toString(), activity.getString(R.string.more_info) in drawerTexts)
        assertTrue(drawerTexts.toString(), activity.getString(R.string.login_login) in drawerTexts)
        val until = System.currentTimeMillis() + 5_000
        val stories = "GET /stories?numStories=100&startWith=0&v=Android-124 "
        while (requests.none { it.startsWith(stories) } && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(requests.toString(), requests.any { it.startsWith(stories) })
    }

    @Test
    fun contactTabShowsHotlineAndMailFromTheContactsConfiguration() {
        val activity = launch()
        activity.changeTab(R.id.navigation_contact)
        shadowOf(Looper.getMainLooper()).idle()
        val texts = activity.findViewById<View>(R.id.container).texts()
        assertTrue(texts.toString(), texts.any { it.contains("+49 30 0000000") })
        assertTrue(texts.toString(), texts.any { it.contains("service@example.org") })
    }

    @Test
    fun logoutFromTheDrawerForgetsTheSignIn() {
        val configuration = AuthorizationServiceConfiguration(Uri.parse("https://localhost/auth"), Uri.parse("https://localhost/token"))
        val request = TokenRequest.Builder(configuration, "client").setGrantType("password").build()
        val response = TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken("token")
            .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000).build()
        OpenIdManager.writeAuthState(prefs, AuthState(configuration).apply { update(response, null) })

        val activity = launch()
        val openIdManager = GlobalContext.get().get<OpenIdManager>()
        assertTrue(openIdManager.isAuthorized)

        activity.onListAction(ListItem(action = ListAction.LOGOUT))
        val until = System.currentTimeMillis() + 5_000
        while (openIdManager.isAuthorized && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(openIdManager.isAuthorized)
        assertNull(OpenIdManager.readAuthState(prefs)?.accessToken)
    }

    @Test
    fun updateNeededShowsOnlyTheUpdateScreen() {
        prefs.saveAppUpdateNeeded()
        val activity = launch()
        assertNull(activity.navigation)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AppUpdateNeededFragment"))
    }
}
