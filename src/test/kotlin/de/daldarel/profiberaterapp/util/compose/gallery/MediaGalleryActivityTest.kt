/*
 * Drives the route from the main screen's catalogue tab to a product family page, then through the
 * media gallery to the video screen and back, against a scripted backend. `catalog` answers the
 * catalogue and search requests that the navigation issues. `mediaNodes` picks the gallery's page
 * nodes out of the Compose semantics tree. `started` takes the next intent that the app launched.
 * Each launched activity is built by hand from its captured intent, so the screens are entered in
 * the order a user would reach them.
 */
package de.daldarel.profiberaterapp.util.compose.gallery

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.product.ui.NgProductFamilyFragment
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.YoutubeActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The media of a product family page: a tapped image opens the gallery at it; swiped on to the video,
 * a tap plays it in the video screen; leaving the gallery reports where it was left.
 */
@RunWith(RobolectricTestRunner::class)
class MediaGalleryActivityTest {

    /**
     * Starts the backend once for the whole class, before any test runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * Runs after each test, since the test itself replaces `TestBackend.answer`.
     */
    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Builds one category object as JSON. `rest` is spliced in raw after a comma, so it must
     * itself be valid JSON members, such as `"ChildCategories":["300"]`.
     */
    private fun category(id: String, name: String, role: String, rest: String) =
        """{"CategoryId":"$id","CategoryName":"$name","CategoryRole":"$role",$rest}"""

    /**
     * Chooses a canned response from the path prefix and, for category lists, the `ids` query
     * parameter. Any other request gets null.
     */
    private fun catalog(request: RecordedRequest) = request.requestUrl!!.let { url ->
        when {
            // The root lookup lists category 100. The list request for `ids=100` returns that
            // category with the single child 300.
            url.encodedPath.startsWith("/catalog/v1/categories/FIWE/") -> TestBackend.json("""{"CategoryIds":["100"]}""")
            url.encodedPath.startsWith("/catalog/v1/categorylist/FIWE/") && url.queryParameter("ids") == "100" ->
                TestBackend.json("[${category("100", "Duebel", "CATEGORY", "\"ChildCategories\":[\"300\"]")}]")
            // Category 300 is a family page with two media entries: an image first, then a video.
            // The video's Description `vid42` is what the video screen later receives as its id.
            url.encodedPath.startsWith("/catalog/v1/categorylist/FIWE/") && url.queryParameter("ids") == "300" -> TestBackend.json(
                "[${category("300", "Duebel UX", "FAMILY_PAGE", """"Media":[
                    {"DocumentId":"i1","Url":"http://localhost/a.png","NameConvention":"P_P_P","OutputType":"PP"},
                    {"DocumentId":"v1","Description":"vid42","Url":"http://localhost/t.png","NameConvention":"MOV","OutputType":"IS"}]""")}]"
            )
            // Answers the GraphQL search with a single variant hit and no facets.
            url.encodedPath.startsWith("/graphql-rebrush/") -> TestBackend.json(
                """{"data":{"searchFactFinderNg":{"variants":{"hits":[{"variantValuesObject":[{"ID":"50001","ImageURL":null,"Name":"UX 6"}]}],
                    "totalHits":1},"facets":[]}}}"""
            )
            else -> null
        }
    }

    /** The clickable Compose nodes under [view] that show no text: the gallery's pages (a page swiped away keeps no size). */
    private fun mediaNodes(view: View): List<SemanticsNode> = ScreenProbe.composeNodes(view).filter {
        // Requiring no text and no children leaves out labelled controls and clickable containers,
        // so only bare media surfaces remain.
        it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && it.children.isEmpty()
    }

    /**
     * Taking an intent removes it from the shadow's queue, so a later call returns null until
     * something new is started. Inside `waitFor`, that null keeps the wait going.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun aFamilysImageOpensTheGalleryWhoseVideoPlaysAndWhichReturnsWhereItWasLeft() {
        // Set before the activity is built, so requests made while it starts are answered by
        // `catalog` too.
        TestBackend.answer = ::catalog
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_catalog).performClick()
        ScreenProbe.tap(ScreenProbe.shownText(activity, "Duebel"))
        ScreenProbe.tap(ScreenProbe.shownText(activity, "Duebel UX"))
        val family = waitFor { ScreenProbe.shown<NgProductFamilyFragment>(activity) }

        // Invokes the OnClick action of the first matching node, which belongs to the image listed
        // first in the media. This is expected to launch the gallery.
        waitFor { mediaNodes(family.requireView()).firstOrNull() }.config[SemanticsActions.OnClick].action!!.invoke()
        val galleryIntent = waitFor { started() }
        assertEquals(MediaGalleryActivity::class.java.name, galleryIntent.component!!.className)
        // Robolectric does not start the captured intent, so the gallery activity is built from it
        // here.
        val gallery = Robolectric.buildActivity(MediaGalleryActivity::class.java, galleryIntent).setup().get()

        // swiped on to the video, its page is the one tapped
        val shown = { mediaNodes(gallery.window.decorView).filter { it.boundsInRoot.width > 0f } }
        // Only the page on screen has a non-zero width. `singleOrNull` stays null while zero or
        // several pages match, so this waits for exactly one visible page.
        val image = waitFor { shown().singleOrNull() }
        // The pager is the one node offering ScrollToIndex.
        val pager = ScreenProbe.composeNodes(gallery.window.decorView).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        // Index 1 is the second media entry, the video.
        pager.config[SemanticsActions.ScrollToIndex].action!!.invoke(1)
        // Waits until the single visible page is no longer the image page, meaning the scroll has
        // settled on the video, then taps it.
        waitFor { shown().singleOrNull()?.takeIf { it.id != image.id } }.config[SemanticsActions.OnClick].action!!.invoke()
        val videoIntent = waitFor { started() }
        // The video id travels in the `video_id` extra and equals the video entry's Description.
        assertEquals("vid42", videoIntent.getStringExtra("video_id"))
        val video = Robolectric.buildActivity(YoutubeActivity::class.java, videoIntent).setup().get()
        // The video screen counts as shown once some TextView displays the id.
        waitFor { ScreenProbe.views(video.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == "vid42" } }

        // Leaving via back must finish the gallery with RESULT_OK and an `Index` extra naming page
        // 1, where it was left.
        gallery.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        // `Bundle.get(String)` is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        assertEquals(Index(1), shadowOf(gallery).resultIntent.extras!!.get("Index"))
        assertTrue(gallery.isFinishing)
    }
}
