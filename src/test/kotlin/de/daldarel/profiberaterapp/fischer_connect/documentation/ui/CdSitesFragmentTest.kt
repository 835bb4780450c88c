package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.view.View
import android.widget.TextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 20 from the home dashboard: a signed-in user opens the construction documentation tile, sees
 * the sites the PROFI API lists and opens one, which loads that site and its areas. What the list
 * shows is read from its view model's state (TESTING.md): Compose's main dispatcher, one per JVM,
 * stops running once an earlier test's looper was reset under a pending run (after
 * NfcToolFragmentTest), so the composed list is no sure witness in a shared test JVM.
 */
@RunWith(RobolectricTestRunner::class)
class CdSitesFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    private fun awaitRequest(line: String) = waitFor { TestBackend.requests.firstOrNull { it.requestLine.startsWith(line) } }

    @Test
    fun dashboardTileListsTheSitesAndOpeningOneLoadsItsAreas() {
        val site = """{"siteId":"s1","name":"Tower A","sections":[],
            "siteAddress":{"street":"Main 1","postCode":"10115","location":"Berlin","country":"DE"},
            "hasPicture":false,"firestopInitial":1,"firestopInstalled":2,"firestopChecked":3,
            "role":"EMPLOYEE","lastActivityAt":1700000000000,"lastActivityBy":"Ann"}"""
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/profiapp/v1/cd/sites?") -> TestBackend.json("""{"globalUserRole":"NO_B2B","sites":[$site]}""")
                path.startsWith("/profiapp/v1/cd/sites/s1?") -> TestBackend.json(site)
                // The site and its areas load together, and a failed one cancels the other.
                path.startsWith("/profiapp/v1/cd/areas?") -> TestBackend.json("""{"siteRole":"EMPLOYEE","areas":[]}""")
                else -> null
            }
        }
        val activity = SignedInApp.launch()
        val tileTitle = activity.getString(R.string.cd_construction_documentation)
        val tile = waitFor { ScreenProbe.views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == tileTitle } }
        generateSequence<View>(tile) { it.parent as? View }.first { it.isClickable }.performClick()

        awaitRequest("GET /profiapp/v1/cd/sites?archived=false&cmcd_context=CD&")
        val sites = waitFor { activity.shown<CdSitesFragment>() }.feedbackViewModel<CdSitesViewModel.State, CdSitesViewModel.Event>()
        val shown = waitFor { sites.state<CdSitesViewModel.State>() as? CdSitesViewModel.State.Show }
        assertEquals(listOf("Tower A"), shown.data.items.map { it.name.value })

        sites.eventHappened(CdSitesViewModel.Event.Ui.OpenSite(shown.data.items.single()))
        waitFor { activity.shown<CdSiteFragment>() }
        awaitRequest("GET /profiapp/v1/cd/sites/s1?cmcd_context=CD&")
        awaitRequest("GET /profiapp/v1/cd/areas?siteId=s1")
    }
}
