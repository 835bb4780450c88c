/*
 * Runs the signed-in app under Robolectric against the shared TestBackend and drives a firestop
 * document's Compose UI through semantics nodes that ScreenProbe finds. openDocument installs a
 * request handler that first asks the test's own answers, then serves fixed JSON for site s1, area
 * a1 and document d1, and finally walks the real navigation. Only the layout items therefore
 * differ between the UI tests. Assertions read the drawn text, the recorded backend requests, or
 * the view model's State directly. One test skips the UI entirely and reduces State.Edit by hand.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A firestop document opened from its area's firestop tab asks before unsaved changes are
 * dropped on back, and its discard button leaves the document; its set-marker sheet, system
 * number choices and multi-select fields follow the user's input. The third-party product
 * screen's trash item is a delete item.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class CdEditFirestopDocumentFragmentTest {

    /**
     * The backend is started once for the whole class; each test installs its own answer handler.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * Reset between tests, because the backend outlives each test.
     */
    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Opens document d1, whose layout holds [sections], from the site list through its area's
     * firestop tab; [more] answers what else the test asks of the backend.
     */
    private fun openDocument(sections: String, more: (RecordedRequest) -> MockResponse? = { null }): Pair<MainActivity, CdEditFirestopDocumentFragment> {
        // One site s1 with role ADMIN; the same JSON answers both the site list and the site
        // itself.
        val site = """{"siteId":"s1","name":"Tower A","sections":[],"hasPicture":false,
            "siteAddress":{"street":"Main 1","postCode":"10115","location":"Berlin","country":"DE"},
            "firestopInitial":1,"firestopInstalled":0,"firestopChecked":0,"role":"ADMIN","lastActivityAt":1,"lastActivityBy":"Ann"}"""
        // Audit fields written without braces, so they can be spliced into several objects below.
        val stamps = """"createdBy":"Ann","createdAt":1,"lastModifiedBy":"Ann","lastModifiedAt":2"""
        // more is tried first, so a test can override any path, for example to fail PATCH saves.
        // If it returns null, the fixed routes decide, and if those also return null this handler
        // gives no answer.
        TestBackend.answer = {
            val path = it.path.orEmpty()
            more(it) ?: when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/profiapp/v1/cd/sites?") -> TestBackend.json("""{"globalUserRole":"NO_B2B","sites":[$site]}""")
                path.startsWith("/profiapp/v1/cd/sites/s1?") -> TestBackend.json(site)
                path.startsWith("/profiapp/v1/cd/areas?") -> TestBackend.json("""{"siteRole":"ADMIN","areas":[{"id":"a1","name":"Floor 1",
                    "planId":null,"firestopInitial":1,"firestopInstalled":0,"firestopChecked":0,$stamps}]}""")
                path.startsWith("/profiapp/v1/cd/rooms?areaId=a1") -> TestBackend.json("""{"siteRole":"ADMIN","rooms":[]}""")
                path.startsWith("/profiapp/v1/cmcd/sites/s1/hierarchy?") -> TestBackend.json("""{"areas":[]}""")
                // The area's firestop summary lists only d1, the item tapped by its name Door seal
                // below.
                path.startsWith("/profiapp/v1/cd/firestop/summary?areaId=a1") -> TestBackend.json("""{"siteRole":"ADMIN","items":[{"id":"d1",
                    "number":1,"name":"Door seal","status":"INITIAL","statusLabel":"Initial","location":null,"pictureId":null,$stamps}]}""")
                // The caller's sections items are wrapped in a single section titled Check, in a
                // document with status INITIAL that is not archived.
                path.startsWith("/profiapp/v1/cd/firestop/d1?") -> TestBackend.json("""{"id":"d1","name":"Door seal","parentName":"Floor 1",
                    "number":1,"status":"INITIAL","statusLabel":"Initial","location":null,"siteRole":"ADMIN","archived":false,$stamps,
                    "layout":{"version":1,"sections":[{"title":"Check","items":[$sections]}]}}""")
                else -> null
            }
        }
        val activity = SignedInApp.launch()
        val root = activity.window.decorView
        // Navigates as a user would: dashboard tile, then the site by name, then the area by name.
        // Each step triggers requests answered above.
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.cd_construction_documentation)))
        ScreenProbe.tapNode(root, "Tower A")
        ScreenProbe.tapNode(root, "Floor 1")
        val area = waitFor { ScreenProbe.shown<CdAreaFragment>(activity) }
        // the firestop tab follows the plan's
        waitFor {
            // Tabs are found by their Tab role. Index 1 is the second tab, and its OnClick action
            // is invoked directly instead of by a touch.
            ScreenProbe.composeNodes(area.requireView()).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }.getOrNull(1)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        ScreenProbe.tapNode(area.requireView(), "Door seal")
        // Returns as soon as the document fragment is shown; its content may still be loading, so
        // each test waits for its own nodes.
        return activity to waitFor { ScreenProbe.shown<CdEditFirestopDocumentFragment>(activity) }
    }

    /** The parameter items of the document's layout, as its view model holds them. */
    private fun parameters(document: CdEditFirestopDocumentFragment) = (ScreenProbe.state(ScreenProbe.viewModel(document)) as State).data
        .cmcdSectionLayout.sections.flatMap { it.items }.filterIsInstance<CmcdSectionItem.CmcdParameterItem>()

    /** The text that the (one) text field under [view] holds. */
    private fun fieldText(view: View): String? =
        ScreenProbe.composeNodes(view).firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.EditableText) }?.text

    @Test
    fun backWithUnsavedChangesAsksAndDiscardLeaves() {
        // A single editable Boolean parameter is enough to make a change.
        val (activity, document) = openDocument(
            """{"type":"Parameter","id":"sealed","dataType":"Boolean","displayName":"Sealed","value":"n","editable":true}"""
        )

        // The first node that has a ToggleableState is the parameter's control. Clicking it
        // changes the document without saving.
        waitFor {
            ScreenProbe.composeNodes(document.requireView()).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        activity.onBackPressed()
        // The prompt is a dialog outside the fragment's view, so it is looked up as Robolectric's
        // latest dialog. It is accepted only once it shows and contains the discard prompt.
        val dialog = waitFor {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?.takeIf { activity.getString(R.string.cd_discard_changes) in ScreenProbe.composeTexts(it) }
        }

        ScreenProbe.tapNode(dialog, activity.getString(R.string.cd_discard_changes_confirmed))
        // Done only when the area screen is shown and the document fragment is gone.
        waitFor { ScreenProbe.shown<CdAreaFragment>(activity).takeIf { ScreenProbe.shown<CdEditFirestopDocumentFragment>(activity) == null } }
        // Discarding must not save: no PATCH may have reached the backend.
        assertTrue(TestBackend.requests.none { it.method == "PATCH" })
    }

    /** OK on the set-marker sheet places the marker and stays; back then asks about the unsaved marker. */
    @Test
    fun okOnTheSetMarkerSheetPlacesTheMarkerAndBackStillAsks() {
        val poi = CmcdPlanLocation(X(0.25), Y(0.5))
        // An edit state built directly, with no backend, for a document that may be edited.
        val edit = State.Edit(State.Data(documentId = "d1", siteId = SiteId("s1"), targetId = ParcelableEither.Left(AreaId("a1")), isFirestopDocumentEditable = true))

        // Events are reduced in order on the state alone: the first opens the sheet, and the
        // second places the marker at poi.
        val placed = edit.reduce(Event.Ui.SetMarkerClicked).reduce(Event.Ui.OkSetMarkerClicked(poi))

        assertTrue(placed is State.Edit)
        assertEquals(listOf(poi), placed.data.areaMapState.markers.map { it.planLocation })
        assertFalse(placed.data.bottomSheetLayoutState.isVisible)
        // The marker counts as an unsaved change, so back now yields the not-saved dialog instead
        // of leaving.
        assertTrue(placed.reduce(Event.Ui.OnBackPressed) is State.ChangesNotSavedDialog)
    }

    /** Removing a product offers again the system numbers that the other product's variant shares. */
    @Test
    fun removingAProductOffersTheSystemNumbersTheRestShare() {
        // Sealant lists system numbers A and B, Collar lists B and C. After Sealant is removed,
        // only Collar's B and C are expected.
        val (activity, document) = openDocument(
            """{"type":"Parameter","id":"systemNumber","dataType":"DropDown","displayName":"System","value":null,"editable":true,
                "enumValues":[{"displayName":"Sys A","value":"A"},{"displayName":"Sys B","value":"B"},{"displayName":"Sys C","value":"C"}]},
               {"type":"FirestopProducts","id":"products","products":[],"productValues":[
                {"id":"p1","name":"Sealant","manufacturer":null,"pictureUrl":null,"articleNumber":"1","systemNumbers":["A","B"]},
                {"id":"p2","name":"Collar","manufacturer":null,"pictureUrl":null,"articleNumber":"2","systemNumbers":["B","C"]}]}"""
        )
        val view = document.requireView()

        // Opens the product's actions, then taps the delete entry by its label.
        ScreenProbe.tapNode(view, "Sealant")
        ScreenProbe.tapNode(view, activity.getString(R.string.ab_delete))
        // Waiting until the name is no longer drawn ensures the removal has been applied before
        // the state is read.
        waitFor { ScreenProbe.composeTexts(view).takeIf { "Sealant" !in it } }

        // what the field's menu offers (a menu's popup can't run under Robolectric)
        val system = parameters(document).single()
        // Reads selectableEnumValues, falling back to enumValues when it is null.
        assertEquals(listOf("B", "C"), (system.selectableEnumValues ?: system.enumValues)?.map { it.value })
    }

    /** A multi-select field shows its stored selection and, after a failed save, the entries picked since. */
    @Test
    fun aMultiSelectShowsTheStoredAndThePickedEntries() {
        // The handler fails every PATCH with 500 and leaves every other request to the fixed
        // routes.
        val (activity, document) = openDocument(
            """{"type":"Parameter","id":"colours","dataType":"MultiDropDown","displayName":"Colours","value":"a","editable":true,
                "enumValues":[{"displayName":"Alpha","value":"a"},{"displayName":"Beta","value":"b"}]}"""
        ) { MockResponse().setResponseCode(500).takeIf { _ -> it.method == "PATCH" } }
        val view = document.requireView()
        // The stored value a shows as its display name Alpha.
        assertEquals("Alpha", waitFor { fieldText(view) })

        // a pick of Beta as the field's menu emits it (a menu's popup can't run under Robolectric)
        ScreenProbe.viewModel(document).eventHappened(Event.Ui.ChangeLayout(parameters(document).single().copy(value = "a,b")))
        // the save fails, and back leaves its error for the form, drawn anew
        ScreenProbe.tapNode(view, activity.getString(R.string.ab_save))
        // The form's label vanishes while the save error is shown in its place.
        waitFor { ScreenProbe.composeTexts(view).takeIf { "Colours" !in it } }
        activity.onBackPressed()

        // Both picks show as display names in the value's order, joined by a comma and a space.
        assertEquals("Alpha, Beta", waitFor { fieldText(view) })
    }

    /** The third-party product screen's trash item reads "Delete" and is no help item. */
    @Test
    fun theThirdPartyProductsTrashItemIsADeleteItem() {
        // The screen is pushed directly, so only stories and the third-party manufacturer template
        // need answers; the template has no sections.
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/profiapp/v1/cd/firestop/thirdparty/manufacturers/template?") -> TestBackend.json("""{"version":1,"sections":[]}""")
                else -> null
            }
        }
        val activity = SignedInApp.launch()
        // A new product for site s1, since productId is null.
        activity.push(EditThirdPartyProductFragment.newInstance(EditThirdPartyProductViewModel.State.Data(SiteId("s1"), productId = null)))
        // The fragment must be resumed, and the app is then idled, before the toolbar is read.
        waitFor { ScreenProbe.shown<EditThirdPartyProductFragment>(activity)?.takeIf { it.isResumed } }
        SignedInApp.idle()
        // The first Toolbar in the view tree is taken as the screen's.
        val menu = ScreenProbe.views(activity.window.decorView).filterIsInstance<Toolbar>().first().menu

        // Matched by title, since only the label is checked; the help item must be absent
        // altogether.
        assertTrue((0 until menu.size()).any { menu.getItem(it).title.toString() == activity.getString(R.string.ab_delete) })
        assertNull(menu.findItem(R.id.menu_id_help))
    }
}
