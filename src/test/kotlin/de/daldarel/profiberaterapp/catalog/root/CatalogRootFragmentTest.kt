/*
 * Runs the real MainActivity under Robolectric against TestBackend, which serves a two-level
 * catalogue from the catalog function. The test taps through the Catalog tab to a root category,
 * checks that its sub-category is shown, then opens the family entry. It verifies that the product
 * family screen receives the tapped family's category id. TestBackend is started once per class
 * and reset after each test, so every test installs its own answer function.
 */
package de.daldarel.profiberaterapp.catalog.root

import android.view.View
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment
import de.daldarel.profiberaterapp.catalog.product.ui.NgProductFamilyFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Browsing the catalogue from the Catalog tab: root categories from the catalog API, a tap opens
 * the category with its sub-categories and product families, a family opens its page.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogRootFragmentTest {

    /**
     * The backend is started once for the whole class; only its answer function and recorded state
     * change between tests.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * Clears the answer function so nothing set here carries over into other test classes or
     * tests.
     */
    @After
    fun tearDown() = TestBackend.reset()

    /**
     * One category object in the catalog API's JSON shape. children is inserted raw into the
     * array, so the caller must pass already-quoted ids.
     */
    private fun category(id: String, name: String, role: String, children: String = "") =
        """{"CategoryId":"$id","CategoryName":"$name","CategoryRole":"$role","ChildCategories":[$children]}"""

    /**
     * Serves the root id list and two category list lookups; it returns null for any other path or
     * id list.
     */
    private fun catalog(request: RecordedRequest) = request.requestUrl!!.let { url ->
        when {
            // The root call returns one category id, "100", which the app then resolves through
            // the category list call.
            url.encodedPath.startsWith("/catalog/v1/categories/FIWE/") -> TestBackend.json("""{"CategoryIds":["100"]}""")
            // The ids query must match exactly, for example "200,300" in that order, as listed in
            // category 100's ChildCategories.
            url.encodedPath.startsWith("/catalog/v1/categorylist/FIWE/") -> when (url.queryParameter("ids")) {
                "100" -> TestBackend.json("[${category("100", "Duebel", "CATEGORY", "\"200\",\"300\"")}]")
                "200,300" -> TestBackend.json("[${category("200", "Nylonduebel", "CATEGORY")},${category("300", "Duebel UX", "FAMILY_PAGE")}]")
                else -> null
            }
            else -> null
        }
    }

    @Test
    fun catalogTabOpensACategoryAndAFamily() {
        // Installed before the activity is built, because the Catalog tab loads its categories
        // from the backend.
        TestBackend.answer = ::catalog
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.navigation_catalog).performClick()
        // "Duebel" is the name of root category 100.
        ScreenProbe.tapText(activity, "Duebel")

        // waitFor polls until the category screen is the shown fragment, because loading and
        // navigation happen asynchronously.
        val category = waitFor { activity.shown<CategoryFragment>() }
        assertEquals("Duebel", category.title(activity))
        // Sub-category 200 has the CATEGORY role and is listed by name.
        ScreenProbe.shownText(activity, "Nylonduebel")
        // "Duebel UX" is entry 300, whose FAMILY_PAGE role is expected to open the product family
        // screen instead of another category.
        ScreenProbe.tapText(activity, "Duebel UX")
        val family = waitFor { activity.shown<NgProductFamilyFragment>() }
        // The family screen receives its starting State.Init as the "Init" parcelable argument,
        // which holds the tapped entry's id "300". The suppression covers the deprecated
        // one-argument getParcelable.
        @Suppress("DEPRECATION")
        assertEquals("300", family.requireArguments().getParcelable<NgProductFamilyViewModel.State.Init>("Init")!!.data.family.category.id)
    }
}
