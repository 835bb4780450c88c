/*
 * Manages OpenID Connect sign-in with AppAuth: it fetches the discovery configuration, gets tokens
 * through a password grant, and keeps the resulting AuthState in memory and as JSON in the default
 * SharedPreferences. The companion functions handle persistence. Instance methods read the
 * in-memory authState and write through the companion whenever it changes, so observers of the
 * AUTH_STATE_JSON preference see each login, refresh and logout. Token refresh runs through a
 * private suspend extension that wraps AppAuth's callback and is driven by blocking calls on the
 * IO dispatcher. Claims are read by decoding the stored ID token, and failed refreshes or logins
 * ask the main activity, when present, to log out.
 */
package de.daldarel.profiberaterapp.sso

import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.webkit.CookieManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import bolts.Task

import com.auth0.android.jwt.JWT
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import de.daldarel.profiberaterapp.configuration.FirebaseClientCredentials
import de.daldarel.profiberaterapp.onBackendServer
import de.daldarel.profiberaterapp.signInConnectionBuilder
import de.daldarel.profiberaterapp.configuration.clientCredentials
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.data.service.CartUser
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.daldarel.profiberaterapp.push.SubscriptionManager
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.LocaleString
import de.pelnora.common.util.toLocale
import de.pelnora.common.util.livedata.getPreferenceObservable
import de.pelnora.common.util.livedata.onResult

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Activity and preferences come from providers that are called at each use, so the activity may be
 * null, and every activity call is skipped in that case.
 */
class OpenIdManager(
    private val mainActivityProvider: () -> MainActivity?,
    private val defaultSharedPreferencesProvider: () -> SharedPreferences
) : KoinComponent {

    companion object {
        private const val AUTH_STATE_JSON = "AUTH_STATE_JSON"
        private const val AUTH_SERVICE_JSON = "AUTH_SERVICE_JSON"
        private const val IS_AUTHORIZED = "IS_AUTHORIZED"

        /**
         * Prefers the stored state JSON. If that is missing or deserializes to null, it falls back
         * to an unauthorized AuthState built from the stored service configuration, and returns
         * null only when neither is stored.
         */
        fun readAuthState(sharedPreferences: SharedPreferences): AuthState? {
            val authStateJson = sharedPreferences.getString(AUTH_STATE_JSON, null)
            if (authStateJson != null) {
                val authState = AuthState.jsonDeserialize(authStateJson)
                if (authState != null) return authState
            }

            // if no authState but an authorizationServiceConfiguration was found, generate a unauthorized authState with that configuration ...
            val authServiceConfig: AuthorizationServiceConfiguration? =
                readAuthorizationServiceConfiguration(sharedPreferences)
            return if (authServiceConfig != null) AuthState(authServiceConfig) else null

            // else return null
        }

        /**
         * A null state removes the key. commit writes synchronously, so a readAuthState right
         * after this call already sees the change.
         */
        fun writeAuthState(sharedPreferences: SharedPreferences, authState: AuthState?) {
            val editor = sharedPreferences.edit()
            if (authState == null || editor.putString(
                    AUTH_STATE_JSON,
                    authState.jsonSerializeString()
                ) == null
            ) {
                editor.remove(AUTH_STATE_JSON)
            }
            editor.commit()
        }

        /**
         * Returns null when no configuration was stored, which happens before the first authorize
         * call.
         */
        private fun readAuthorizationServiceConfiguration(sharedPreferences: SharedPreferences): AuthorizationServiceConfiguration? {
            val authServiceConfigJson = sharedPreferences.getString(AUTH_SERVICE_JSON, null)
            return if (authServiceConfigJson != null) AuthorizationServiceConfiguration.fromJson(
                authServiceConfigJson
            ) else null
        }

        /**
         * Uses apply, which is asynchronous, unlike writeAuthState.
         */
        private fun writeAuthorizationServiceConfiguration(
            sharedPreferences: SharedPreferences,
            authServiceConfig: AuthorizationServiceConfiguration
        ) {
            val editor = sharedPreferences.edit()
            editor.putString(AUTH_SERVICE_JSON, authServiceConfig.toJsonString())
            editor.apply()
        }
    }

    /**
     * Lazy, so remote config is read on first use rather than at construction.
     */
    private val clientCredentials: FirebaseClientCredentials by lazy {
        FirebaseRemoteConfig.getInstance().clientCredentials()
    }
    /**
     * Restored from preferences at construction. After a logout, a new instance gets an
     * unauthorized state whenever a service configuration is still stored.
     */
    private var authState: AuthState? = readAuthState(defaultSharedPreferencesProvider())

    private val authorizationService: AuthorizationService by inject()

    private var isAuthListenerEnabled = true

    /**
     * Serializes refreshes started through the public performActionWithFreshTokens.
     */
    private val mutex = Mutex()

    /**
     * Blocks the calling thread until the refresh callback resumes the coroutine. Any failure,
     * including a missing state, is recorded to Crashlytics and turned into a null return.
     */
    fun performActionWithFreshTokens(): String? {
        return runBlocking(Dispatchers.IO) {
            mutex.withLock {
                val authState = authState
                try {
                    return@runBlocking authState.performActionWithFreshTokens()
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    return@runBlocking null
                }
            }
        }
    }

    /**
     * Builds a fresh AuthState from the last authorization and token responses, without the mutex,
     * and refreshes through it. The callback in the extension then merges the result back into the
     * manager's own state.
     */
    fun requestAccessToken(): String? {
        FirebaseCrashlytics.getInstance().log("requestAccessToken: authState present=${authState != null}, authorized=$isAuthorized")
        val currentAuthState = authState
        if (currentAuthState != null) {
            val lastTokenResponse = currentAuthState.lastTokenResponse

            val lastAuthorizationResponse = currentAuthState.lastAuthorizationResponse
            // Both responses must exist. authorize supplies a synthetic authorization response
            // after a password login so that this branch can be reached.
            if (lastAuthorizationResponse != null && lastTokenResponse != null) {
                val authState =
                    AuthState(lastAuthorizationResponse, lastTokenResponse, null)

                return runBlocking(Dispatchers.IO) { authState.performActionWithFreshTokens() }
            }
        }
        return null
    }

    /**
     * Adapts AppAuth's callback to a coroutine. It resumes with the access token, or with the
     * exception after asking the activity to log out.
     */
    private suspend fun AuthState?.performActionWithFreshTokens() = suspendCoroutine<String> { cont ->
        val currentAuthState = this
        val lastTokenResponse = currentAuthState?.lastTokenResponse
        if (currentAuthState != null && lastTokenResponse != null) {
            // The refresh runs on the state derived by copy, with the client secret sent as HTTP
            // Basic authentication.
            val authState = currentAuthState.copy(lastTokenResponse)
            authState.performActionWithFreshTokens(
                authorizationService,
                ClientSecretBasic(clientCredentials.newClientSecret)
            ) { accessToken, _, ex ->
                if (accessToken != null) {
                    // Merges the new access token, refresh token and expiry into the manager's
                    // current token response rather than into the receiver, because
                    // requestAccessToken calls this on a temporary state.
                    val prev = this@OpenIdManager.authState
                    val prevTokenResponse = this@OpenIdManager.authState?.lastTokenResponse
                    if (prev != null && prevTokenResponse != null) {
                        val refreshed = authState.lastTokenResponse
                        val newAuthState = prev.copy(prevTokenResponse.copy(accessToken, refreshed?.refreshToken, refreshed?.accessTokenExpirationTime))
                        // Persists only when the merged state is not equal to prev. The write
                        // through writeAuthState also notifies the preference observers.
                        if (prev != newAuthState) {
                            this@OpenIdManager.authState = newAuthState
                            writeAuthState(this@OpenIdManager.defaultSharedPreferencesProvider(), newAuthState)
                        }
                    }
                    cont.resume(accessToken)
                } else {
                    mainActivityProvider()?.logout()
                    cont.resumeWithException(
                        ex ?: Exception("performActionWithFreshTokensTask: Unknown error")
                    )
                    Log.e(OpenIdManager::class.simpleName, ex?.error ?: "Unknown error")
                }
            }
        } else {
            // A null receiver or a state without a token response counts as signed out.
            mainActivityProvider()?.logout()
            cont.resumeWithException(Exception("authState must not be null."))
        }
    }


    /**
     * Completes the Bolts task with the token response, or with the discovery or token error. If
     * the token request returns neither a response nor an exception, the task is never completed.
     */
    fun authorize(username: String, password: String): Task<TokenResponse> =
        TaskExtensions.newTask<TokenResponse> {
            val uri =
                Uri.parse("https://api.fischer.group/authorizationserver/.well-known/openid-configuration".onBackendServer())
            AuthorizationServiceConfiguration.fetchFromUrl(
                uri, { serviceConfig, ex ->
                if (serviceConfig != null) {
                    writeAuthorizationServiceConfiguration(defaultSharedPreferencesProvider(), serviceConfig)
                    // The state is reset to an unauthorized one with the fresh configuration
                    // before the token request, so isAuthorized reads false until tokens arrive.
                    authState = AuthState(serviceConfig)
                    val tokenRequest: TokenRequest =
                        TokenRequest.Builder(serviceConfig, clientCredentials.newClientId)
                            .setGrantType("password")
                            .setScope("openid")
                            .setAdditionalParameters(
                                mapOf(
                                    "username" to username,
                                    "password" to password,
                                    "client_secret" to clientCredentials.newClientSecret
                                )
                            ).build()

                    // The client secret travels as a form parameter, so no separate client
                    // authentication is attached.
                    authorizationService.performTokenRequest(
                        tokenRequest,
                        NoClientAuthentication.INSTANCE
                    ) { tokenResponse, tokenException ->
                        if (tokenResponse != null) {
                            Log.d(
                                "AuthState",
                                "expirationTime: ${tokenResponse.accessTokenExpirationTime}"
                            )
                            // No browser flow happens here. This request exists only to build an
                            // authorization response that carries the ID token.
                            val authRequest =
                                AuthorizationRequest.Builder(
                                    serviceConfig,
                                    clientCredentials.newClientId,
                                    "code",
                                    serviceConfig.authorizationEndpoint
                                ).build()
                            val authResponse =
                                AuthorizationResponse.Builder(authRequest)
                                    .setIdToken(tokenResponse.idToken)
                                    .build()
                            // The authorization response is applied before the token response so
                            // that the token update belongs to it.
                            authState?.update(authResponse, tokenException)
                            authState?.update(tokenResponse, tokenException)
                            // This commit is what triggers onAuthStateChanged listeners for a
                            // login.
                            writeAuthState(defaultSharedPreferencesProvider(), authState)

                            // The subscription runs in the activity's lifecycleScope, so it is
                            // cancelled with that lifecycle.
                            if (firebaseFischerConfig().hasSensorGateway()) mainActivityProvider()?.let { mainActivity ->
                                mainActivity.lifecycleScope.launch {
                                    SubscriptionManager.subscribeToNotificationChannel(
                                        mainActivity,
                                        channel = NotificationChannelType.IotChannel.SensorGatewayChannel
                                    )
                                }
                            }

                            setResult(tokenResponse)
                        } else if (tokenException != null) {
                            // Both failure paths trigger the same logout list action before
                            // failing the task.
                            mainActivityProvider()?.onListAction(ListItem(action = ListAction.LOGOUT))
                            setError(tokenException)
                        }
                    }
                } else if (ex != null) {
                    mainActivityProvider()?.onListAction(ListItem(action = ListAction.LOGOUT))
                    setError(ex)
                }
            }, signInConnectionBuilder)
        }

    /**
     * The service configuration is kept. Observers therefore receive an unauthorized AuthState
     * from readAuthState rather than null, and onAuthorizedChanged reports false.
     */
    fun logout() {
        writeAuthState(defaultSharedPreferencesProvider(), null)
        authState = null
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().removeSessionCookies(null)
    }

    /**
     * False both when no state exists and when the state holds no valid tokens.
     */
    val isAuthorized: Boolean
        get() {
            val currentAuthState = authState
            return currentAuthState?.isAuthorized ?: false
        }

    /**
     * Returns null when there is no ID token or when the claim is absent.
     */
    private fun claim(name: String): String? {
        val idToken = authState?.lastTokenResponse?.idToken
        if (idToken != null) {
            val jwt = JWT(idToken)
            return jwt.claims[name]?.asString()
        }
        return null
    }

    fun username() = claim("name")

    fun email() = claim("email")

    /**
     * Needs both the access token and the ID token. A state left by an unfinished login yields
     * null.
     */
    fun cartUser(): CartUser? {
        val accessToken = authState?.accessToken
        val authToken = authState?.lastTokenResponse?.idToken
        return if (accessToken != null && authToken != null) {
            CartUser(accessToken, authToken)
        } else null
    }

    /**
     * Looks for a group built from the configured locale's country. For example, if that country
     * is "DE", the group "FIWE-DE-shop" must appear in the groups claim.
     */
    fun hasShopGroup() = run {
        val idToken = authState?.lastTokenResponse?.idToken
        if (idToken != null) {
            val jwt = JWT(idToken)
            val list = jwt.getClaim("groups").asList(String::class.java)
            list.contains("FIWE-" + LocaleString(firebaseFischerConfig().locale).toLocale().country + "-shop")
        } else false
    }

    /**
     * Each change to the AUTH_STATE_JSON key is re-read through readAuthState. A failed read is
     * passed on as null, and both outcomes are dropped while isAuthListenerEnabled is false.
     */
    fun onAuthStateChanged(lifecycleOwner: LifecycleOwner, listener: (AuthState?) -> Unit) {
        defaultSharedPreferencesProvider().getPreferenceObservable(
            AUTH_STATE_JSON,
            getPreference = {
                readAuthState(it)
            }).observe(lifecycleOwner) { pendingData ->
            pendingData.onResult(
                onFailure = {
                    if (isAuthListenerEnabled)
                        listener(null)
                },
                onSuccess = {
                    if (isAuthListenerEnabled)
                        listener(it)
                }
            )
        }
    }

    /**
     * Besides notifying the listener, it mirrors each result into the IS_AUTHORIZED preference
     * with apply. This flag is written here but never read in this class.
     */
    fun onAuthorizedChanged(lifecycleOwner: LifecycleOwner, listener: (authorized: Boolean) -> Unit) {
        onAuthStateChanged(lifecycleOwner) {
            listener(it != null && it.isAuthorized)

            val sp = defaultSharedPreferencesProvider()
            val editor = sp.edit()
            editor.putBoolean(IS_AUTHORIZED, it != null && it.isAuthorized)
            editor.apply()
        }
    }
}
