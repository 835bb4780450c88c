package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A firestop document opened from its area's firestop tab asks before unsaved changes are
 * dropped on back, and its discard button leaves the document.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class CdEditFirestopDocumentFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    @Test
    fun backWithUnsavedChangesAsksAndDiscardLeaves() {
        val site = """{"siteId":"s1","name":"Tower A","sections":[],"hasPicture":false,
            "siteAddress":{"street":"Main 1","postCode":"10115","location":"Berlin","country":"DE"},
            "firestopInitial":1,"firestopInstalled":0,"firestopChecked":0,"role":"ADMIN","lastActivityAt":1,"lastActivityBy":"Ann"}"""
        val stamps = """"createdBy":"Ann","createdAt":1,"lastModifiedBy":"Ann","lastModifiedAt":2"""
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                path.startsWith("/profiapp/v1/cd/sites?") -> TestBackend.json("""{"globalUserRole":"NO_B2B","sites":[$site]}""")
                path.startsWith("/profiapp/v1/cd/sites/s1?") -> TestBackend.json(site)
                path.startsWith("/profiapp/v1/cd/areas?") -> TestBackend.json("""{"siteRole":"ADMIN","areas":[{"id":"a1","name":"Floor 1",
                    "planId":null,"firestopInitial":1,"firestopInstalled":0,"firestopChecked":0,$stamps}]}""")
                path.startsWith("/profiapp/v1/cd/rooms?areaId=a1") -> TestBackend.json("""{"siteRole":"ADMIN","rooms":[]}""")
                path.startsWith("/profiapp/v1/cmcd/sites/s1/hierarchy?") -> TestBackend.json("""{"areas":[]}""")
                path.startsWith("/profiapp/v1/cd/firestop/summary?areaId=a1") -> TestBackend.json("""{"siteRole":"ADMIN","items":[{"id":"d1",
                    "number":1,"name":"Door seal","status":"INITIAL","statusLabel":"Initial","location":null,"pictureId":null,$stamps}]}""")
                path.startsWith("/profiapp/v1/cd/firestop/d1?") -> TestBackend.json("""{"id":"d1","name":"Door seal","parentName":"Floor 1",
                    "number":1,"status":"INITIAL","statusLabel":"Initial","location":null,"siteRole":"ADMIN","archived":false,$stamps,
                    "layout":{"version":1,"sections":[{"title":"Check","items":[{"type":"Parameter","id":"sealed","dataType":"Boolean",
                    "displayName":"Sealed","value":"n","editable":true}]}]}}""")
                else -> null
            }
        }
        val activity = SignedInApp.launch()
        val root = activity.window.decorView
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.cd_construction_documentation)))
        ScreenProbe.tapNode(root, "Tower A")
        ScreenProbe.tapNode(root, "Floor 1")
        val area = waitFor { ScreenProbe.shown<CdAreaFragment>(activity) }
        // the firestop tab follows the plan's
        waitFor {
            ScreenProbe.composeNodes(area.requireView()).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }.getOrNull(1)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        ScreenProbe.tapNode(area.requireView(), "Door seal")
        val document = waitFor { ScreenProbe.shown<CdEditFirestopDocumentFragment>(activity) }

        waitFor {
            ScreenProbe.composeNodes(document.requireView()).firstOrNull { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        activity.onBackPressed()
        val dialog = waitFor {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?.takeIf { activity.getString(R.string.cd_discard_changes) in ScreenProbe.composeTexts(it) }
        }

        ScreenProbe.tapNode(dialog, activity.getString(R.string.cd_discard_changes_confirmed))
        waitFor { ScreenProbe.shown<CdAreaFragment>(activity).takeIf { ScreenProbe.shown<CdEditFirestopDocumentFragment>(activity) == null } }
        assertTrue(TestBackend.requests.none { it.method == "PATCH" })
    }
}
