/*
 * Runs the transfer view model as Koin wires it: the TransferBuilding fragment is built from the
 * screen's parameters, then the view model from the fragment's arguments. Every state the view
 * model emits is recorded in a list. The tests answer the PROFI API through TestBackend, send UI
 * events and poll the recorded states for an expected class. The first test checks that the site
 * summary comes from the sites list and that the ownership PUT goes out only after confirmation.
 * The second checks that a site missing from the list ends in the request error, and so does a PUT
 * that gets no answer.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel.State
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Transferring a building to the signed-in user, through the view model Koin creates for
 * Screens.TransferBuilding and the PROFI API on [TestBackend].
 */
@RunWith(RobolectricTestRunner::class)
class TransferBuildingViewModelTest {

    /**
     * The backend is started once for the whole class; each test only sets its answers and resets
     * them afterwards.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * The user the building is transferred to; only the name fields are filled in.
     */
    private val user = UserWsDTO("Ann", "ann", null, null, null, null, "Ann", null, null, null, null, null, null)

    /**
     * One entry of the sites list answer. firestopChecked is 4, so a test can tell that the
     * summary was taken from this answer and not from the CmcdSite passed in.
     */
    private fun summary(id: String) = """{"siteId":"$id","name":"Site $id","siteAddress":null,"hasPicture":true,
        "firestopInitial":0,"firestopInstalled":0,"firestopChecked":4,"role":"OWNER","lastActivityAt":1,"lastActivityBy":"Bob"}"""

    /**
     * The cast is unchecked because Koin hands out the view model with wildcard types; the actual
     * types are TransferBuildingViewModel's State, Event and Request.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(siteId: String): Pair<FeedbackSystemViewModel<State, Event, Request>, List<State>> {
        val site = CmcdSite(SiteId(siteId), Name("Site $siteId"), emptyList(), null, HasPicture(true), CmcdSiteRole.OWNER)
        val screen = Screens.TransferBuilding(TransferBuildingViewModel.State.Data(site = site, user = user))
        val koin = GlobalContext.get()
        // The fragment is resolved only for its arguments, which carry the screen's data into the
        // view model's parameters.
        val fragment = koin.get<Fragment>(typed(Screens.TransferBuilding::class)) { screen.parameters }
        val viewModel = koin.get<FeedbackSystemViewModel<*, *, *>>(typed(TransferBuildingViewModel::class)) {
            parametersOf(fragment.arguments)
        } as FeedbackSystemViewModel<State, Event, Request>
        // A copy-on-write list, so await can filter it while the collector appends new states.
        val states = CopyOnWriteArrayList<State>()
        // Collecting the state flow first yields the current state, then each later one; the
        // collector stops when the view model's scope ends.
        viewModel.viewModelScope.launch { viewModel.stateFlow.collect { states += it } }
        return viewModel to states
    }

    /** The first [S] that the view model reached after its first [from] states. */
    private inline fun <reified S : State> List<State>.await(from: Int = 0): S {
        // Polls for at most 20 seconds before failing.
        val until = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < until) {
            // Runs the work queued on the main looper, where the view model's coroutines run, so
            // new states are collected between polls.
            shadowOf(Looper.getMainLooper()).idle()
            // States before index from are skipped, so an earlier state of the same class cannot
            // satisfy a later wait.
            drop(from).filterIsInstance<S>().firstOrNull()?.let { return it }
            // The pause leaves time for backend calls that run off the main thread.
            Thread.sleep(20)
        }
        // The message lists every recorded state to show where the flow stopped.
        throw AssertionError("no ${S::class.simpleName} in $this")
    }

    @Test
    fun aConfirmedTransferChangesTheOwnershipOfTheLoadedSite() {
        TestBackend.answer = {
            when {
                // The sites list holds s0 and s1, so the opened site s1 can be found in it.
                it.path!!.startsWith("/profiapp/v1/cd/sites?") ->
                    TestBackend.json("""{"globalUserRole":"ADMIN","sites":[${summary("s0")},${summary("s1")}]}""")
                // The ownership change for s1 gets an empty JSON body; this answer returns null
                // for every other request.
                it.method == "PUT" && it.path!!.startsWith("/profiapp/v1/cmcd/sites/s1/chown") -> TestBackend.json("")
                else -> null
            }
        }
        val (viewModel, states) = open("s1")

        // Loading ends in Show once the summary for s1 has been taken from the list.
        val shown = states.await<State.Show>()
        assertEquals("s1", shown.data.siteSummary!!.siteId.value)
        assertEquals(4, shown.data.siteSummary!!.firestopChecked.value)

        // Requesting the transfer only moves to the confirmation state; the check below shows that
        // no PUT has been sent yet.
        viewModel.eventHappened(Event.Ui.RequestTransferBuilding)
        states.await<State.RequestTransferBuilding>()
        assertTrue(TestBackend.requests.none { it.method == "PUT" })
        viewModel.eventHappened(Event.Ui.TransferBuildingConfirmed)
        states.await<State.BuildingTransferred>()
        // The PUT carries the documentation context CD in its query.
        assertNotNull(TestBackend.awaitRequest("PUT /profiapp/v1/cmcd/sites/s1/chown?cmcd_context=CD&"))
    }

    @Test
    fun aSiteMissingFromTheListOrARefusedTransferShowsTheRequestError() {
        // The list lacks s1, and this answer serves no PUT.
        TestBackend.answer = {
            if (it.path!!.startsWith("/profiapp/v1/cd/sites?")) TestBackend.json("""{"globalUserRole":"ADMIN","sites":[${summary("s0")}]}""")
            else null
        }
        val (viewModel, states) = open("s1")
        // Opening s1 fails because its summary is not in the list.
        states.await<State.ShowRequestError>()

        // Only states recorded after this count may satisfy the waits below.
        val before = states.size
        // Confirmation is still accepted in the error state. Both TransferBuilding and a new
        // request error must follow, and the PUT must be sent even though this answer does not
        // serve it.
        viewModel.eventHappened(Event.Ui.TransferBuildingConfirmed)
        states.await<State.TransferBuilding>(before)
        states.await<State.ShowRequestError>(before)
        assertNotNull(TestBackend.awaitRequest("PUT /profiapp/v1/cmcd/sites/s1/chown"))
    }
}
