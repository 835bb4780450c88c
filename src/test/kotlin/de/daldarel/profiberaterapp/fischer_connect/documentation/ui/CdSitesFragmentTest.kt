/*
 * Launches the signed-in app under Robolectric against the class-wide TestBackend, which answers
 * with canned JSON by path prefix. It follows navigation from the dashboard tile down to a room.
 * Progress is proved mostly through TestBackend.requests: awaitRequest blocks until a matching
 * request has been recorded, so each screen must have asked for its data before the next tap. The
 * room screen's result is read from its view model's state. The empty-list test only checks that
 * the placeholder text appears.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the home dashboard: a signed-in user taps the construction documentation tile, sees the sites the
 * PROFI API lists and taps one, which loads that site and its areas; a tapped area lists its rooms and a tapped
 * room opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class CdSitesFragmentTest {

    /**
     * The backend is started once for the whole class; each test installs its own handler.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Matches on the request line, that is method, path and query, so a prefix pins the verb and
     * the order of parameters. It waits until a match is recorded and returns it.
     */
    private fun awaitRequest(line: String) = waitFor { TestBackend.requests.firstOrNull { it.requestLine.startsWith(line) } }

    /**
     * The site's role is FALLBACK, so the room screen loads the area in place of the room, and the
     * plan it was opened with (the area's) wins over the room's own.
     */
    @Test
    fun dashboardTileListsTheSitesAndAnAreasRoomOpens() {
        // With role FALLBACK the room screen loads the area. The two plan ids pa and pr show which
        // plan was fetched.
        val site = """{"siteId":"s1","name":"Tower A","sections":[],
            "siteAddress":{"street":"Main 1","postCode":"10115","location":"Berlin","country":"DE"},
            "hasPicture":false,"firestopInitial":1,"firestopInstalled":2,"firestopChecked":3,
            "role":"FALLBACK","lastActivityAt":1700000000000,"lastActivityBy":"Ann"}"""
        // Counts and audit fields that close an area or room object; the text starts with a quote
        // so it follows a comma inside the JSON.
        val counts = """"firestopInitial":0,"firestopInstalled":0,"firestopChecked":0,"createdAt":1,"createdBy":"Ann","lastModifiedAt":2,"lastModifiedBy":"Ann"}"""
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/profiapp/v1/cd/sites?") -> TestBackend.json("""{"globalUserRole":"NO_B2B","sites":[$site]}""")
                path.startsWith("/profiapp/v1/cd/sites/s1?") -> TestBackend.json(site)
                // The site and its areas load together, and a failed one cancels the other.
                path.startsWith("/profiapp/v1/cd/areas?") -> TestBackend.json("""{"siteRole":"FALLBACK","areas":[{"id":"a1","name":"Floor 1","planId":"pa",$counts]}""")
                // The room list gives Kitchen its own plan pr, which the last assertion requires
                // never to be loaded.
                path.startsWith("/profiapp/v1/cd/rooms?areaId=a1") -> TestBackend.json("""{"siteRole":"FALLBACK","rooms":[{"id":"r1","name":"Kitchen","planId":"pr",$counts]}""")
                path.startsWith("/profiapp/v1/cd/rooms/r1?") -> TestBackend.json("""{"id":"r1","name":"Kitchen","areaName":"Floor 1","planId":"pr","siteRole":"FALLBACK",
                    "createdAt":1,"createdBy":"Ann","lastModifiedAt":2,"lastModifiedBy":"Ann"}""")
                // Area a1 with plan pa, which the room screen loads in place of the room.
                path.startsWith("/profiapp/v1/cd/areas/a1?") -> TestBackend.json("""{"id":"a1","name":"Floor 1","siteName":"Tower A","planId":"pa","siteRole":"FALLBACK",
                    "archived":false,"createdAt":1,"createdBy":"Ann","lastModifiedAt":2,"lastModifiedBy":"Ann"}""")
                path.startsWith("/profiapp/v1/cmcd/sites/s1/hierarchy?") -> TestBackend.json("""{"areas":[]}""")
                path.startsWith("/profiapp/v1/cd/firestop/template?") -> TestBackend.json("""{"version":1,"sections":[]}""")
                else -> null
            }
        }
        val activity = SignedInApp.launch()
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.cd_construction_documentation)))
        // The trailing & requires further query parameters after cmcd_context.
        awaitRequest("GET /profiapp/v1/cd/sites?archived=false&cmcd_context=CD&")
        ScreenProbe.tapNode(waitFor { activity.shown<CdSitesFragment>() }.requireView(), "Tower A")
        waitFor { activity.shown<CdSiteFragment>() }
        awaitRequest("GET /profiapp/v1/cd/sites/s1?cmcd_context=CD&")
        // Both the site and its areas must be requested before the area is tapped.
        awaitRequest("GET /profiapp/v1/cd/areas?siteId=s1")

        ScreenProbe.tap(activity, "Floor 1")
        waitFor { activity.shown<CdAreaFragment>() }
        awaitRequest("GET /profiapp/v1/cd/rooms?areaId=a1&")
        // Waits for the area screen's first load of plan pa, then counts every pa load so far as a
        // baseline.
        val areaPlanLoads = awaitRequest("GET /profiapp/v1/cmcd/plans/pa?").let { TestBackend.requests.count { it.path!!.startsWith("/profiapp/v1/cmcd/plans/pa?") } }
        ScreenProbe.tap(activity, "Kitchen")
        val room = waitFor { activity.shown<CdRoomFragment>() }.feedbackViewModel<CdRoomViewModel.State, CdRoomViewModel.Event>()
        // Waits for the Show state. Its cdRoom carries the area's name, because the area was
        // loaded in place of the room.
        val loaded = waitFor { room.state<CdRoomViewModel.State>() as? CdRoomViewModel.State.Show }
        assertEquals("Floor 1", loaded.data.cdRoom?.name?.value)
        awaitRequest("GET /profiapp/v1/cd/areas/a1?")
        // Opening the room adds exactly one more load of pa, the plan it was opened with.
        assertEquals(areaPlanLoads + 1, TestBackend.requests.count { it.path!!.startsWith("/profiapp/v1/cmcd/plans/pa?") })
        // The room's own plan pr is never requested.
        assertEquals(0, TestBackend.requests.count { it.path!!.startsWith("/profiapp/v1/cmcd/plans/pr") })
    }

    @Test
    fun aUserWithoutSitesSeesTheEmptyState() {
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                // The site list is empty, so the sites screen has nothing to show but its empty
                // state.
                path.startsWith("/profiapp/v1/cd/sites?") -> TestBackend.json("""{"globalUserRole":"NO_B2B","sites":[]}""")
                else -> null
            }
        }
        val activity = SignedInApp.launch()
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.cd_construction_documentation)))
        val sites = waitFor { activity.shown<CdSitesFragment>() }
        // Passes once the placeholder text is among the sites screen's drawn texts.
        assertTrue(ScreenProbe.idleUntil { activity.getString(R.string.fc_no_objects_created_yet) in ScreenProbe.composeTexts(sites.requireView()) })
    }
}
