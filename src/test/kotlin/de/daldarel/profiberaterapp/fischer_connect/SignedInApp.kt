package de.daldarel.profiberaterapp.fischer_connect

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import java.time.Duration
import kotlinx.coroutines.flow.SharedFlow
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.mockwebserver.MockResponse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app started with a signed-in user, as MainActivityTest's logout test signs in. */
object SignedInApp {

    /**
     * [asAuthorize]: as OpenIdManager.authorize leaves it, the state also holds an authorization response, which the
     * token refresh copies, and the remote configuration the client credentials that it reads; only then do PROFI API
     * requests carry the bearer token.
     */
    fun launch(intent: Intent? = null, asAuthorize: Boolean = false): MainActivity {
        val configuration = AuthorizationServiceConfiguration(Uri.parse("https://localhost/auth"), Uri.parse("https://localhost/token"))
        val request = TokenRequest.Builder(configuration, "client").setGrantType("password").build()
        val response = TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken("token")
            .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000).build()
        OpenIdManager.writeAuthState(
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()),
            AuthState(configuration).apply {
                if (asAuthorize) update(AuthorizationResponse.Builder(
                    AuthorizationRequest.Builder(configuration, "client", "code", configuration.authorizationEndpoint).build()
                ).build(), null)
                update(response, null)
            }
        )
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        if (asAuthorize) addClientCredentials()
        return activity
    }

    /** The sign-in's client credentials in the remote configuration, as OpenIdManager reads them. */
    fun addClientCredentials() {
        // added to the defaults that MainActivity sets last (each call replaces them all)
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        waitFor { remoteConfig.all["cortex_credentials"] }
        remoteConfig.setDefaultsAsync(remoteConfig.all.mapValues { it.value.asString() } + ("client_credentials" to
            """{"clientId":"client","clientSecret":"secret","newClientId":"client","newClientSecret":"secret"}"""))
        waitFor { remoteConfig.all["client_credentials"] }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper, its clock going along, until [condition] holds, at most twenty seconds. */
    fun <T : Any> waitFor(condition: () -> T?): T {
        val until = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            condition()?.let { return it }
            Thread.sleep(20)
        }
        return condition() ?: throw AssertionError("condition not met in time")
    }

    /** The last added fragment of type [F], in the activity or nested in its tabs. */
    inline fun <reified F : Fragment> MainActivity.shown(): F? =
        allFragments(supportFragmentManager.fragments).filterIsInstance<F>().lastOrNull { it.isAdded }

    fun allFragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /** The view model a ViewModelFragment got from Koin. */
    @Suppress("UNCHECKED_CAST")
    fun <S, E> ViewModelFragment<*, *, *>.feedbackViewModel(): FeedbackSystemViewModel<*, E, *> =
        ViewModelFragment::class.java.getDeclaredMethod("getViewModel").apply { isAccessible = true }.invoke(this) as FeedbackSystemViewModel<*, E, *>

    /** The state the view model last reached. */
    @Suppress("UNCHECKED_CAST")
    fun <S> FeedbackSystemViewModel<*, *, *>.state(): S? = (stateFlow as SharedFlow<Any?>).replayCache.lastOrNull() as S?

    /**
     * The backend's answers on the way from the dashboard to a monitoring area: no stories, the site Bridge and its
     * area Pier, which holds [gateways] gateways and [discs] discs, and neither protocols nor protocol templates.
     */
    fun bridgeAndPier(path: String, gateways: Int, discs: Int): MockResponse? = when {
        path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
        path.startsWith("/profiapp/v1/cm/sites?") -> TestBackend.json(
            """{"siteCreationPermitted":true,"sites":[{"siteId":"s1","name":"Bridge","siteAddress":null,"hasPicture":false,
            "protocols":0,"gateways":$gateways,"discs":$discs,"role":"OWNER","lastActivityAt":1,"lastActivityBy":"A"}]}"""
        )
        path.startsWith("/profiapp/v1/cm/sites/s1?") -> TestBackend.json(
            """{"siteId":"s1","name":"Bridge","sections":[],"siteAddress":null,"hasPicture":false,"role":"OWNER"}"""
        )
        path.startsWith("/profiapp/v1/cm/areas?") -> TestBackend.json(
            """{"siteRole":"OWNER","areas":[{"id":"a1","name":"Pier","planId":null,"protocols":0,"gateways":$gateways,"discs":$discs,
            "createdAt":1,"createdBy":"A","lastModifiedAt":2,"lastModifiedBy":"B"}]}"""
        )
        path.startsWith("/profiapp/v1/cm/areas/a1?") -> TestBackend.json(
            """{"id":"a1","name":"Pier","siteName":"Bridge","planId":null,"siteRole":"OWNER","createdAt":1,"createdBy":"A",
            "lastModifiedAt":2,"lastModifiedBy":"B"}"""
        )
        path.startsWith("/profiapp/v1/cd/protocols?areaId=a1") -> TestBackend.json("""{"siteRole":"OWNER","items":[]}""")
        path.startsWith("/profiapp/v1/cd/protocols/menu?") -> TestBackend.json("""{"title":"New","subTitle":"","items":[]}""")
        else -> null
    }
}
