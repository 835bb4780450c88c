/*
 * Drives the signed-in app under Robolectric from the dashboard's Fischer connect tile into the
 * construction monitoring screens. TestBackend answers each PROFI API path the screens request.
 * Taps and text entry go through ScreenProbe and Compose semantics actions. Each step waits for
 * the next fragment, view model state or recorded request before it continues. The deletion test
 * sends events to the sites view model directly, and the pull-to-refresh test dispatches raw touch
 * events at the Compose root. The last test uses no UI: it turns a catalog result into a protocol
 * creation using only the application context.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import arrow.core.Either
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.AreaFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.resultListenerForProductVariant
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Construction monitoring: the sites list as the dashboard's tile opens it, a tapped site's area and protocol,
 * creating a site from its template and deleting a site.
 */
@RunWith(RobolectricTestRunner::class)
class CmSitesFragmentTest {

    /**
     * The backend is started once for the class; each test installs its answers before it runs and
     * resets them after.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * A sites list entry with a Berlin address and counters for protocols, gateways and discs;
     * only the id and name vary per site.
     */
    private fun site(id: String, name: String) = """{"siteId":"$id","name":"$name","siteAddress":{"street":null,"postCode":null,"location":"Berlin","country":"DE"},
        "hasPicture":false,"protocols":1,"gateways":2,"discs":3,"role":"OWNER","lastActivityAt":1,"lastActivityBy":"A"}"""

    /**
     * A template or protocol parameter. A null value becomes the JSON literal null and any other
     * value is quoted, so "80" appears as a JSON string.
     */
    private fun parameter(id: String, name: String, dataType: String, value: String?) = """{"type":"Parameter","id":"$id",
        "dependsOn":null,"showForValues":null,"hideForValues":null,"dataType":"$dataType","displayName":"$name",
        "value":${value?.let { "\"$it\"" }},"editable":true}"""

    /**
     * A protocol with one page, Installation, whose Drilling section holds the drill hole depth
     * parameter set to 80; the first test opens this page.
     */
    private val protocol = """{"id":"p1","name":"Anchor row","kind":"FisV","unitSystem":"Metrical","temperatureUnit":"Centigrade",
        "location":null,"closed":false,"title":"Protocol","subtitle":null,
        "product":{"name":"FIS V","articleNumber":null,"fischer":true,"productPictureUrl":"p.png"},
        "pages":[{"type":"ProtocolBody","title":"Installation","sections":[{"title":"Drilling",
        "items":[${parameter("depth", "Drill hole depth", "Number", "80")}]}]}],
        "dataTableRows":null,"siteRole":"OWNER","lastModifiedBy":"A","lastModifiedAt":1}"""

    @Before
    fun answer() {
        // Routes requests by path prefix. The method checks give the POST that creates a site and
        // the DELETE of s1 their own answers, apart from other requests. Unmatched requests get
        // null.
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                // The creation template offers one String parameter, name, which the creation test
                // fills in.
                path.startsWith("/profiapp/v1/cm/sites/template?") -> TestBackend.json(
                    """{"version":1,"sections":[{"title":"Site","items":[${parameter("name", "Site name", "String", null)}]}]}"""
                )
                // The created site's id, s3, is what the creation test waits for in the edit
                // state.
                request.method == "POST" && path.startsWith("/profiapp/v1/cmcd/sites?") -> TestBackend.json("""{"siteId":"s3"}""")
                path.startsWith("/profiapp/v1/cm/areas/a1?") -> TestBackend.json(
                    """{"id":"a1","name":"Pier","siteName":"Bridge","planId":null,"siteRole":"OWNER","createdAt":1,"createdBy":"A",
                    "lastModifiedAt":2,"lastModifiedBy":"B"}"""
                )
                // The area's protocols list holds p1, which the first test taps by its name.
                path.startsWith("/profiapp/v1/cd/protocols?areaId=a1") -> TestBackend.json(
                    """{"siteRole":"OWNER","items":[{"id":"p1","name":"Anchor row","tag":"FisV","location":null,"closed":false,
                    "lastModifiedBy":"A","lastModifiedAt":1}]}"""
                )
                path.startsWith("/profiapp/v1/cd/protocols/menu?") -> TestBackend.json("""{"title":"New","subTitle":"","items":[]}""")
                path.startsWith("/profiapp/v1/cd/protocols/p1?") -> TestBackend.json(protocol)
                // Discs and gateways are answered with empty lists so that the area screen's other
                // requests succeed.
                path.startsWith("/profiapp/v1/cm/discs?areaId=a1") -> TestBackend.json("""{"siteRole":"OWNER","items":[]}""")
                path.startsWith("/profiapp/v1/cm/gateways?areaId=a1") -> TestBackend.json(
                    """{"siteRole":"OWNER","items":[],"units":{"temperature":"°C","force":"kN","length":"mm","torque":"Nm","percent":"%"}}"""
                )
                // A 204 with no body answers the deletion of s1.
                request.method == "DELETE" && path.startsWith("/profiapp/v1/cmcd/sites/s1?") -> MockResponse().setResponseCode(204)
                // The sites list has Bridge (s1) first, then Tower (s2); the deletion test takes
                // the first item.
                path.startsWith("/profiapp/v1/cm/sites?") -> TestBackend.json(
                    """{"siteCreationPermitted":true,"sites":[${site("s1", "Bridge")},${site("s2", "Tower")}]}"""
                )
                path.startsWith("/profiapp/v1/cm/sites/s1?") -> TestBackend.json(
                    """{"siteId":"s1","name":"Bridge","sections":[],"siteAddress":null,"hasPicture":false,"role":"OWNER"}"""
                )
                path.startsWith("/profiapp/v1/cm/areas?") -> TestBackend.json(
                    """{"siteRole":"OWNER","areas":[{"id":"a1","name":"Pier","planId":null,"protocols":0,"gateways":1,"discs":0,
                    "createdAt":1,"createdBy":"A","lastModifiedAt":2,"lastModifiedBy":"B"}]}"""
                )
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                else -> null
            }
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    /** The sites list as the dashboard's Fischer connect tile opens it. */
    private fun sitesShown(): Pair<MainActivity, CmSitesFragment> {
        // Launches the signed-in main activity, taps the tile whose text is the fc_fischer_connect
        // string and waits until the sites fragment is shown.
        val activity = SignedInApp.launch(asAuthorize = true)
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.fc_fischer_connect)))
        return activity to waitFor { activity.shown<CmSitesFragment>() }
    }

    /**
     * True when any Compose node under the fragment's view shows exactly this text.
     */
    private fun shows(fragment: Fragment, text: String) = text in ScreenProbe.composeTexts(fragment.requireView())

    @Test
    fun signedInUserTapsASiteItsAreaAndAProtocol() {
        val (activity, sites) = sitesShown()
        // Tapping Bridge opens its areas; the sites request checked next has already been recorded
        // by then.
        ScreenProbe.tapNode(sites.requireView(), "Bridge")
        // The list is requested in the CM context and carries the bearer token of the signed-in
        // app.
        assertEquals("Bearer token", TestBackend.awaitRequest("GET /profiapp/v1/cm/sites?cmcd_context=CM")!!.getHeader("Authorization"))
        ScreenProbe.tapNode(waitFor { activity.shown<CmAreasFragment>() }.requireView(), "Pier")
        // The areas are loaded for the tapped site s1.
        assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/cm/areas?siteId=s1&cmcd_context=CM"))

        // the area's protocols tab (after the plan) and a protocol, whose page shows its parameter fields
        val area = waitFor { activity.shown<AreaFragment>() }.requireView()
        assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/cm/areas/a1?cmcd_context=CM"))
        // The second tab, index 1, is clicked through its semantics action instead of a touch.
        waitFor { ScreenProbe.composeNodes(area).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }.getOrNull(1) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ScreenProbe.tapNode(area, "Anchor row")
        // Tapping the protocol's name opens its edit fragment.
        val protocol = waitFor { activity.shown<CmEditAssemblyProtocolFragment>() }
        ScreenProbe.tapNode(protocol.requireView(), "Installation")
        // The field label appears only once the page's content has been composed, hence the idle
        // loop.
        assertTrue(ScreenProbe.idleUntil { shows(protocol, "Drill hole depth") })
        assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/cd/protocols/p1?cmcd_context=CM"))
    }

    @Test
    fun aNewSiteIsCreatedFromTheNameTypedIntoItsTemplate() {
        val (activity, sitesFragment) = sitesShown()
        // The add button is found as the last clickable button node that has no text.
        waitFor {
            ScreenProbe.composeNodes(sitesFragment.requireView()).lastOrNull {
                it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Role) == Role.Button && ScreenProbe.texts(it).isEmpty()
            }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        val fragment = waitFor { activity.shown<CmEditSiteFragment>() }
        // The template's parameter is shown once the template has loaded.
        assertTrue(ScreenProbe.idleUntil { shows(fragment, "Site name") })

        // The first node that accepts text input is the site name field.
        waitFor { ScreenProbe.composeNodes(fragment.requireView()).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Harbour"))
        ScreenProbe.tapNode(fragment.requireView(), "Save")

        val post = TestBackend.awaitRequest("POST /profiapp/v1/cmcd/sites?cmcd_context=CM")!!
        // The body holds the template parameter's id together with the typed value.
        assertEquals("""{"properties":[{"id":"name","value":"Harbour"}]}""", post.body.readUtf8())
        val site = fragment.feedbackViewModel<CmEditSiteViewModel.State, CmEditSiteViewModel.Event>()
        // The edit state takes the id s3 from the creation answer.
        waitFor { (site.state<CmEditSiteViewModel.State>() as? CmEditSiteViewModel.State.Edit)?.data?.siteId?.takeIf { it.value == "s3" } }
    }

    @Test
    fun aSiteIsDeletedOnlyWithTheRightAndAfterConfirmation() {
        val (_, fragment) = sitesShown()
        val sites = fragment.feedbackViewModel<CmSitesViewModel.State, CmSitesViewModel.Event>()
        // Bridge, the first site in the answer.
        val bridge = waitFor { (sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.Show)?.data?.items?.first() }

        // Without the right, only the no-right message follows.
        sites.eventHappened(CmSitesViewModel.Event.Ui.DeleteSiteClicked(bridge, hasRight = false))
        waitFor { sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.DeleteSiteNoRightMessage }
        sites.eventHappened(CmSitesViewModel.Event.Ui.DeleteSiteClicked(bridge, hasRight = true))
        waitFor { sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.DeleteSiteConfirmation }
        // Even in the confirmation state, no DELETE has been sent.
        assertTrue(TestBackend.requests.none { it.method == "DELETE" })

        sites.eventHappened(CmSitesViewModel.Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Confirmed))
        // Confirming sends the DELETE for s1 in the CM context.
        assertNotNull(TestBackend.awaitRequest("DELETE /profiapp/v1/cmcd/sites/s1?cmcd_context=CM"))
        // the list is loaded again after the deletion
        waitFor { TestBackend.requests.count { it.requestLine.startsWith("GET /profiapp/v1/cm/sites?") }.takeIf { it >= 2 } }
    }

    @Test
    fun aUserWithoutSitesSeesTheEmptyState() {
        val answer = TestBackend.answer
        // Keeps every route of the answer set up before each test and overrides only the sites
        // list, which comes back empty.
        TestBackend.answer = { if (it.path.orEmpty().startsWith("/profiapp/v1/cm/sites?")) TestBackend.json("""{"siteCreationPermitted":true,"sites":[]}""") else answer(it) }
        val (activity, fragment) = sitesShown()
        // The fc_no_objects_created_yet text is shown in place of the list.
        assertTrue(ScreenProbe.idleUntil { shows(fragment, activity.getString(R.string.fc_no_objects_created_yet)) })
    }

    @Test
    fun pullingTheListDownLoadsTheSitesAgain() {
        val (_, fragment) = sitesShown()
        val sites = fragment.feedbackViewModel<CmSitesViewModel.State, CmSitesViewModel.Event>()
        waitFor { sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.Show }
        // Counts the loads before the gesture, so the wait below needs at least one more.
        val loads = TestBackend.requests.count { it.requestLine.startsWith("GET /profiapp/v1/cm/sites?") }

        // a finger on the first site, pulled down the screen
        val root = ScreenProbe.views(fragment.requireView()).filterIsInstance<RootForTest>().single() as View
        // The gesture starts at the centre of Bridge's bounds.
        val site = waitFor { ScreenProbe.composeNodes(root).firstOrNull { "Bridge" in ScreenProbe.texts(it) } }.boundsInRoot
        val start = SystemClock.uptimeMillis()
        // Thirty-one moves from 0 to 600 pixels in steps of 20, followed by the release at 600.
        val moves = (0..30).map { MotionEvent.ACTION_MOVE to it * 20f } + (MotionEvent.ACTION_UP to 600f)
        (listOf(MotionEvent.ACTION_DOWN to 0f) + moves).forEachIndexed { i, (action, dy) ->
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, action, site.center.x, site.center.y + dy, 0))
            // Idling between events lets Compose handle each one before the next arrives.
            ScreenProbe.idleFor(20)
        }
        // The refresh shows up as a sites request beyond those counted before the gesture.
        waitFor { TestBackend.requests.count { it.requestLine.startsWith("GET /profiapp/v1/cm/sites?") }.takeIf { it > loads } }
    }

    /** The product picked in the catalog reaches a new process, in which the area screen launched nothing. */
    @Test
    fun aProductPickedAcrossARestartOfTheAppBecomesAProtocol() {
        // A catalog product with only empty lists; the conversion below needs no content from it.
        val info = ProductInformation(null, null, null, null, null, null, listOf(), listOf(), listOf(), listOf(), listOf(), listOf(), listOf())
        val variant = ProductVariant("1", "FIS V", "FIS V 360 S", null, null, null, null, null, info, null)
        // The result is parsed from RESULT_OK and an intent that holds the variant under the
        // ProductVariant key.
        val result = resultListenerForProductVariant.parseResult(Activity.RESULT_OK, Intent().putExtra("ProductVariant", variant))
        // Only the application context is passed, so the protocol is created without an area
        // screen or an activity.
        assertTrue(result.toCreateProtocol(RuntimeEnvironment.getApplication()) is Either.Right)
    }
}
