package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/** Construction monitoring (job 17): the sites list as the app pushes it, its areas and deleting a site. */
@RunWith(RobolectricTestRunner::class)
class CmSitesFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    private fun site(id: String, name: String) = """{"siteId":"$id","name":"$name","siteAddress":{"street":null,"postCode":null,"location":"Berlin","country":"DE"},
        "hasPicture":false,"protocols":1,"gateways":2,"discs":3,"role":"OWNER","lastActivityAt":1,"lastActivityBy":"A"}"""

    @Before
    fun answer() {
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                request.method == "DELETE" && path.startsWith("/profiapp/v1/cmcd/sites/s1?") -> MockResponse().setResponseCode(204)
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

    private fun sitesShown(): Pair<de.daldarel.profiberaterapp.main.MainActivity, CmSitesFragment> {
        val activity = SignedInApp.launch(asAuthorize = true)
        activity.push(KoinJavaComponent.get(CmSitesFragment::class.java))
        return activity to waitFor { activity.shown<CmSitesFragment>() }
    }

    @Test
    fun signedInUserSeesTheSitesAndOpensASitesAreas() {
        val (activity, fragment) = sitesShown()
        val sites = fragment.feedbackViewModel<CmSitesViewModel.State, CmSitesViewModel.Event>()
        val shown = waitFor { sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.Show }

        assertEquals(listOf("Bridge", "Tower"), shown.data.items.map { it.name.value })
        assertTrue(shown.data.siteCreationPermitted.value)
        val request = TestBackend.awaitRequest("GET /profiapp/v1/cm/sites?cmcd_context=CM")!!
        assertEquals("Bearer token", request.getHeader("Authorization"))

        sites.eventHappened(CmSitesViewModel.Event.Ui.OpenConstructionSiteArea(shown.data.items.first()))
        val areasFragment = waitFor { activity.shown<CmAreasFragment>() }
        val areas = areasFragment.feedbackViewModel<CmAreasViewModel.State, CmAreasViewModel.Event>()
        val areasShown = waitFor { areas.state<CmAreasViewModel.State>() as? CmAreasViewModel.State.Show }
        assertEquals(listOf("Pier"), areasShown.data.areas.map { it.name.value })
        assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/cm/areas?siteId=s1&cmcd_context=CM"))
    }

    @Test
    fun aSiteIsDeletedOnlyWithTheRightAndAfterConfirmation() {
        val (_, fragment) = sitesShown()
        val sites = fragment.feedbackViewModel<CmSitesViewModel.State, CmSitesViewModel.Event>()
        val bridge = waitFor { (sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.Show)?.data?.items?.first() }

        sites.eventHappened(CmSitesViewModel.Event.Ui.DeleteSiteClicked(bridge, hasRight = false))
        waitFor { sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.DeleteSiteNoRightMessage }
        sites.eventHappened(CmSitesViewModel.Event.Ui.DeleteSiteClicked(bridge, hasRight = true))
        waitFor { sites.state<CmSitesViewModel.State>() as? CmSitesViewModel.State.DeleteSiteConfirmation }
        assertTrue(TestBackend.requests.none { it.method == "DELETE" })

        sites.eventHappened(CmSitesViewModel.Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Confirmed))
        assertNotNull(TestBackend.awaitRequest("DELETE /profiapp/v1/cmcd/sites/s1?cmcd_context=CM"))
        // the list is loaded again after the deletion
        waitFor { TestBackend.requests.count { it.requestLine.startsWith("GET /profiapp/v1/cm/sites?") }.takeIf { it >= 2 } }
    }
}
