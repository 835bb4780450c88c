/*
 * Runs SubscriptionManager against the app's preferences, where each topic has a boolean flag and
 * a "_setBy" ordinal recording who set it. The first test starts MainActivity so Remote Config
 * defaults exist. It then checks the US defaults, the kept user choice and the absent debug and
 * sensor topics. It finishes with the move to German topics on a locale change. The second test
 * stores a signed-in AuthState and checks that a sensor topic the user turned off stays off,
 * within three seconds. Before each test the sensor channels are rebound to the current Koin, and
 * afterwards the default locale returns to US.
 */
package de.daldarel.profiberaterapp.push

import android.net.Uri
import android.preference.PreferenceManager
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.configuration.firebaseContact
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.push.NotificationChannelType.ChannelSetting.SET_BY_USER
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which push topics the app keeps: the country's defaults, never against the user's own choice. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionManagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /** The sensor channel objects keep the OpenIdManager of the first Koin they met; each test starts the app anew. */
    @Before
    fun bindTheSensorChannelsToThisApp() {
        // The Kotlin lazy delegate behind openIdManager is a private field. Replacing it with a
        // new lazy makes the next access resolve from the current GlobalContext.
        val field = NotificationChannelType.IotChannel::class.java.getDeclaredField("openIdManager\$delegate").apply { isAccessible = true }
        for (channel in listOf(NotificationChannelType.IotChannel.SensorAnchorChannel, NotificationChannelType.IotChannel.SensorGatewayChannel)) {
            field.set(channel, lazy { GlobalContext.get().get<OpenIdManager>() })
        }
    }

    @After
    fun tearDown() {
        Locale.setDefault(Locale.US)
        TestBackend.reset()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The default shared preferences, where both the subscription flags and the user's choices are
     * stored.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** What a switch of the settings screen stores when the user turns a topic off. */
    private fun userUnsubscribed(topic: String) = prefs.edit().putBoolean(topic, false).putInt("${topic}_setBy", SET_BY_USER.ordinal).commit()

    @Test
    fun defaultsAreSubscribedPerCountryAndAUsersUnsubscriptionStays() {
        // Stored before the app starts, so the first channel maintenance already finds the user's
        // choice.
        userUnsubscribed("chat_en_US")
        // Channel maintenance follows the start, where MainActivity sets the Remote Config defaults (the contacts).
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the defaults give the German contact a chat, which the later locale change
        // relies on.
        assertTrue(ScreenProbe.idleUntil { firebaseContact(Locale.GERMANY).chat })

        runBlocking { SubscriptionManager.manageNotificationChannels(app) }
        assertTrue(prefs.getBoolean("blog_en_US", false))
        // -1 is only the fallback when nothing is stored; a default subscription must store the
        // ordinal 0.
        assertEquals(0, prefs.getInt("blog_en_US_setBy", -1))
        assertFalse("the user's choice stays", prefs.getBoolean("chat_en_US", false))
        assertFalse("only debug builds get the debug topic", prefs.getBoolean("debug", false))
        // No user is signed in for this test, so the sensor topic stays off.
        assertFalse("sensor topics need a login", prefs.getBoolean("sensor-gateway", false))

        Locale.setDefault(Locale.GERMANY)
        // The argument is the previous locale, and the new one is the default set just before.
        runBlocking { SubscriptionManager.manageNotificationChannelsOnLocaleChange(app, Locale.US) }
        assertFalse("the old country's topic is left", prefs.getBoolean("blog_en_US", true))
        assertTrue(prefs.getBoolean("Story_prod_de_DE", false))
        assertTrue(prefs.getBoolean("chat_de_DE", false))
    }

    @Test
    fun aSignedInUsersUnsubscriptionFromTheSensorTopicStays() {
        val configuration = AuthorizationServiceConfiguration(Uri.parse("https://localhost/auth"), Uri.parse("https://localhost/token"))
        // The access token expires 3_600_000 milliseconds, one hour, from now, so the stored state
        // counts as authorised.
        val response = TokenResponse.Builder(TokenRequest.Builder(configuration, "client").setGrantType("password").build())
            .setTokenType("Bearer").setAccessToken("token").setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000).build()
        OpenIdManager.writeAuthState(prefs, AuthState(configuration).apply { update(response, null) })
        assertTrue(GlobalContext.get().get<OpenIdManager>().isAuthorized)
        userUnsubscribed("sensor-gateway")

        // A subscription of the sensor topic would first wait ten seconds, then ask the backend.
        assertNotNull(runBlocking { withTimeoutOrNull(3_000) { SubscriptionManager.manageNotificationChannels(app) } })
        // withTimeoutOrNull gives null once three seconds pass, so the non-null result above shows
        // the call ended without the ten-second wait. The flag the user turned off is still false.
        assertFalse(prefs.getBoolean("sensor-gateway", true))
    }
}
