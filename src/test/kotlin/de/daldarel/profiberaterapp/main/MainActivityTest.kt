/*
 * Starts the app as a device's launcher would, then checks the bottom tabs and drawer, the contact
 * tab, drawer toggling, sign-in, logout and the update-needed state. Before each test,
 * answerTheStories sets a default TestBackend answer for the stories feed. The sign-in test wraps
 * that answer to serve further paths. launch starts MainActivity from the launcher intent and
 * drains the main looper. texts and find walk the view tree to collect what the assertions need.
 * The start test also writes a PNG of the first screen to target/start-screen.png.
 */
package de.daldarel.profiberaterapp.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.login.LoginFragment
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.daldarel.profiberaterapp.util.exceptions.saveAppUpdateNeeded
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start as the manifest gives it: ProfiApplication (Koin, Firebase from its manifest
 * provider), then MainActivity with its bottom tabs and drawer, its backends on [TestBackend].
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app get() = RuntimeEnvironment.getApplication() as ProfiApplication
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun answerTheStories() {
        // Any path under /profiapp/v1/stories gets an empty page of stories. Every other path
        // yields null.
        TestBackend.answer = {
            if (it.path.orEmpty().startsWith("/profiapp/v1/stories")) TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""") else null
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /** Starts the activity of the manifest's launcher intent, as a device's launcher does. */
    private fun launch(): MainActivity {
        // The launcher intent must exist and must name MainActivity, so a change to the manifest's
        // launcher fails here first.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs the work posted to the main looper during setup, so the first fragments exist when
        // launch returns.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * A TextView yields its own text, and this includes subclasses such as Button and EditText. A
     * ViewGroup yields its children's texts depth first, in child order. Any other view yields
     * nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Returns the first view of type V that ScreenProbe.views lists under this view, or null when
     * there is none.
     */
    private inline fun <reified V : View> View.find(): V? = ScreenProbe.views(this).filterIsInstance<V>().firstOrNull()

    @Test
    fun startShowsTheBottomTabsAndTheDrawer() {
        // CatalogService resolves before any activity is started, which shows that Koin is already
        // running once the application exists.
        assertNotNull(GlobalContext.get().get<CatalogService>())
        val activity = launch()
        // rootView reaches the bottom navigation, which sits outside the container view.
        val menu = activity.findViewById<View>(R.id.container).rootView.find<BottomNavigationView>()!!.menu
        val titles = (0 until menu.size()).map { menu.getItem(it).title.toString() }
        // Both the order and the titles of the five tabs must match.
        assertEquals(
            listOf(R.string.title_home, R.string.title_catalog, R.string.title_adviser, R.string.title_contact, R.string.retailer)
                .map { activity.getString(it) },
            titles
        )
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.container))
        val drawerTexts = activity.findViewById<View>(R.id.container).rootView.texts()
        assertTrue(drawerTexts.toString(), activity.getString(R.string.more_info) in drawerTexts)
        assertTrue(drawerTexts.toString(), activity.getString(R.string.login_login) in drawerTexts)
        // The query string must match as written, including numStories=100, startWith=0 and the v
        // parameter.
        assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/stories?numStories=100&startWith=0&v=Android-124 "))
        showFirstScreen(activity)
    }

    /** The first screen as README's start command shows it: its texts, and target/start-screen.png. */
    private fun showFirstScreen(activity: MainActivity) {
        val root = activity.window.decorView
        println("First screen: " + root.texts().filter { it.isNotBlank() })
        // The bitmap takes the decor view's measured size. createBitmap throws if that width or
        // height is zero, so the view must have been laid out first.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // target is resolved against the working directory of the test run; mkdirs does nothing if
        // it already exists.
        File("target").mkdirs()
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun contactTabShowsHotlineAndMailFromTheContactsConfiguration() {
        val activity = launch()
        activity.findViewById<View>(R.id.navigation_contact).performClick()
        // The tab click only posts the fragment change, so the looper must idle before the
        // container holds the contact screen.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = activity.findViewById<View>(R.id.container).texts()
        assertEquals(R.id.navigation_contact, activity.findViewById<View>(R.id.container).rootView.find<BottomNavigationView>()!!.selectedItemId)
        // The hotline number and the mail address come from the contacts configuration the app
        // loads.
        assertTrue(texts.toString(), texts.any { it.contains("+49 30 0000000") })
        assertTrue(texts.toString(), texts.any { it.contains("service@example.org") })
    }

    @Test
    fun drawerButtonOpensAndClosesTheDrawer() {
        val activity = launch()
        val drawer = activity.window.decorView.find<DrawerLayout>()!!
        ScreenProbe.drawerButton(activity).performClick()
        // framesUntil advances frames until the drawer's opening animation reports it open.
        assertTrue(ScreenProbe.framesUntil(activity) { drawer.isDrawerOpen(GravityCompat.START) })
        ScreenProbe.drawerButton(activity).performClick()
        assertTrue(ScreenProbe.framesUntil(activity) { !drawer.isDrawerOpen(GravityCompat.START) })
    }

    /** The sign-in server (discovery document, token endpoint) and the user's details answered on [TestBackend]. */
    @Test
    fun signInFromTheDrawerRequestsAndStoresTheUsersDetails() {
        // The server URL loses any trailing slash, so the URLs built below contain no double
        // slash.
        val server = System.getProperty("backend.server").trimEnd('/')
        // Keeps the stories answer from answerTheStories, so requests this test does not handle
        // fall through to it.
        val stories = TestBackend.answer
        TestBackend.answer = {
            when (it.path) {
                "/authorizationserver/.well-known/openid-configuration" -> TestBackend.json("""{"issuer": "https://localhost/authorizationserver",
                    "authorization_endpoint": "$server/authorizationserver/oauth/authorize", "token_endpoint": "$server/authorizationserver/oauth/token",
                    "jwks_uri": "$server/authorizationserver/jwks", "response_types_supported": ["code"], "subject_types_supported": ["public"],
                    "id_token_signing_alg_values_supported": ["RS256"]}""")
                "/authorizationserver/oauth/token" -> TestBackend.json("""{"access_token": "access", "token_type": "Bearer", "expires_in": 3600}""")
                else -> if (it.requestUrl!!.encodedPath.endsWith("/users/current")) TestBackend.json("""{"name": "Ada Example", "uid": "ada@example.org"}""") else stories(it)
            }
        }
        val activity = launch()
        // Client credentials are added before the sign-in starts.
        SignedInApp.addClientCredentials()
        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.login_login))
        val login = SignedInApp.waitFor { ScreenProbe.shown<LoginFragment>(activity)?.view }
        // Destructuring takes the first two text fields as mail and password, in view order. It
        // throws if fewer than two are found.
        val (mail, password) = ScreenProbe.views(login).filterIsInstance<TextInputEditText>()
        mail.setText("ada@example.org")
        password.setText("secret")
        val button = ScreenProbe.views(login).filterIsInstance<Button>().first { it.text.toString() == activity.getString(R.string.login_login) }
        // The button's enabled state follows the entered texts, so the test waits until it turns
        // on before clicking.
        assertTrue(ScreenProbe.idleUntil { button.isEnabled })
        button.performClick()

        // Polls until the user's details are stored, since the fetch runs after the token
        // exchange.
        assertEquals("Ada Example", SignedInApp.waitFor { UserWsDTO.current(app) }.name)
        assertTrue(GlobalContext.get().get<OpenIdManager>().isAuthorized)
        val tokenRequest = TestBackend.awaitRequest("POST /authorizationserver/oauth/token ")!!.body.readUtf8()
        // The password grant is form-encoded, so the @ in the user name appears as %40.
        assertTrue(tokenRequest, tokenRequest.contains("grant_type=password") && tokenRequest.contains("username=ada%40example.org"))
        // The header combines the token type and the access token from the token response.
        assertEquals("Bearer access", TestBackend.requests.first { it.requestUrl!!.encodedPath.endsWith("/users/current") }.getHeader("Authorization"))
    }

    @Test
    fun logoutFromTheDrawerForgetsTheSignIn() {
        // SignedInApp.launch starts the app already signed in, so the test begins authorized.
        val activity = SignedInApp.launch()
        val openIdManager = GlobalContext.get().get<OpenIdManager>()
        assertTrue(openIdManager.isAuthorized)

        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.login_logout))
        assertTrue(ScreenProbe.idleUntil { !openIdManager.isAuthorized })
        // After logout the stored auth state yields no access token, whether the state is gone or
        // only the token is.
        assertNull(OpenIdManager.readAuthState(prefs)?.accessToken)
        // the drawer offers the sign-in again
        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.login_login))
    }

    @Test
    fun updateNeededShowsOnlyTheUpdateScreen() {
        // The update flag is saved before launch, so the very first screen already reacts to it.
        prefs.saveAppUpdateNeeded()
        val activity = launch()
        // Neither the bottom tabs nor anything else but the update fragment are shown.
        assertNull(activity.window.decorView.find<BottomNavigationView>())
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AppUpdateNeededFragment"))
    }
}
