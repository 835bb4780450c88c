/*
 * Drives the product family screen through the main activity and the test backend. The backend
 * answers three paths: the category list for the family, a GraphQL search for its two variants,
 * and the product list for whichever id is asked for. The family is fetched through CatalogService
 * first, then the screen is pushed with an initial state holding it. The test follows the view
 * model's states and opens variants both through an event and through Compose click actions. It
 * walks back with the back button and finally applies a landscape configuration change.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.product.ProductApplicationsFragment
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.pelnora.common.feedbacksystem.android.ViewModelFragment.ScreenOrientation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The product family page as the catalogue opens it: the family from the catalog API, its variants
 * from GraphQL, a tapped variant loaded from the catalog API and opened with its sections (description, technical data,
 * applications without building materials); back to the family and into another variant and back again; turned, the
 * family switches to landscape.
 */
@RunWith(RobolectricTestRunner::class)
class NgProductFamilyFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Collects the text of every TextView in a classic view tree, depth-first with children in
     * order; other leaves give nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun familyPageListsItsVariantsAndOpensOne() {
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                // Family 300 with one description text.
                path.startsWith("/catalog/v1/categorylist/FIWE/") -> TestBackend.json(
                    """[{"CategoryId":"300","CategoryName":"Duebel UX","CategoryRole":"FAMILY_PAGE",
                        "TextList":[{"Key":"DOKBSTMARKDESCR","Value":"<p>Der Universaldübel</p>"}]}]"""
                )
                // Variants 50001 and 50002 and no facets, for any GraphQL request.
                path.startsWith("/graphql-rebrush/") -> TestBackend.json(
                    """{"data":{"searchFactFinderNg":{"variants":{"hits":[
                        {"variantValuesObject":[{"ID":"50001","ImageURL":null,"Name":"UX 6"}]},
                        {"variantValuesObject":[{"ID":"50002","ImageURL":null,"Name":"UX 8"}]}],"totalHits":2},
                        "facets":[]}}}"""
                )
                // Echoes the ids parameter as ProductId and names 50001 UX 6; any other id becomes
                // UX 8. Each product has a description, an applications text and one attribute.
                path.startsWith("/catalog/v1/productlist/FIWE/") -> request.requestUrl!!.queryParameter("ids").let { id -> TestBackend.json(
                    """[{"ProductId":"$id","ProductName":"UX ${if (id == "50001") 6 else 8}",
                        "TextList":[{"Key":"DOKBSTMARKDESCR","Value":"<p>Fuer alle Baustoffe</p>"},
                          {"Key":"KAT_ANWENDUNG_GEN","Value":"<div>Anwendungen</div><ul><li>Beton</li></ul>"}],
                        "Attributes":[{"AttributeKey":"BOHRDM","AttributeName":"Bohrdurchmesser","Unit":"[mm]","Value":"6"}]}]"""
                ) }
                else -> null
            }
        }
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = app.get()
        // runBlocking loads the family on the test thread, so the screen starts with the family
        // already present.
        val family = runBlocking { GlobalContext.get().get<CatalogService>().productFamily("300") }

        activity.push(NgProductFamilyFragment.newInstance(State.Init(State.Data(family))))
        val viewModel = waitFor { activity.shown<NgProductFamilyFragment>() }.feedbackViewModel<State, Event>()
        // The view model starts in portrait. The variants come from the GraphQL answer, and only
        // the description section is listed.
        val shown = waitFor { viewModel.state<State>() as? State.ShowPortrait }
        assertEquals(listOf("50001", "50002"), shown.data.variants.items.map { it.id.value })
        assertEquals(listOf(activity.getString(R.string.product_family_product_description)), shown.data.displayList.map { it.name })
        // The variant search must ask for the family's category id.
        val query = TestBackend.awaitRequest("POST /graphql-rebrush/")!!.body.readUtf8()
        assertTrue(query, query.contains("\"categoryId\":\"300\""))

        // Opens a variant by its article number; its data comes through the product-list path.
        viewModel.eventHappened(Event.Ui.Portrait.VariantItemClicked(ArticleNumber("50001")))
        val product = waitFor { activity.shown<ProductVariantFragment>() }
        assertEquals("UX 6", product.title(activity))
        // Waits until the technical data title is among the page's texts, then checks that the
        // description heading is there too.
        val texts = waitFor { product.view?.let { root -> root.texts().takeIf { activity.getString(R.string.product_technical_data_title) in it } } }
        assertTrue(texts.toString(), activity.getString(R.string.product_family_product_description) in texts)
        // At least one recorded request asked for id 50001.
        assertTrue(TestBackend.requests.any { it.requestUrl!!.queryParameter("ids") == "50001" })

        // its applications section has no building materials; then back to the family and into the other variant
        activity.tap(activity.getString(R.string.product_family_application_and_permission))
        waitFor { activity.shown<ProductApplicationsFragment>() }
        // Two back presses: from the applications page to the variant, then from the variant to
        // the family.
        activity.onBackPressed()
        activity.onBackPressed()
        // Gives null while a variant page is still shown, so the wait ends only once the family is
        // the shown fragment.
        waitFor { activity.shown<ProductVariantFragment>()?.let { null } ?: activity.shown<NgProductFamilyFragment>() }
        // swiped down to the variants
        waitFor { ScreenProbe.composeNodes(activity.window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null } }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 3000f)
        // After the first vertically scrollable node has been scrolled down by 3000, picks the
        // clickable node showing UX 8 with the fewest texts. This is the row itself rather than a
        // clickable container that holds several rows.
        val other = waitFor {
            ScreenProbe.composeNodes(activity.window.decorView)
                .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && "UX 8" in it.texts() }.minByOrNull { it.texts().size }
        }
        other.config[SemanticsActions.OnClick].action!!.invoke()
        // The variant page's title confirms that the second variant opened.
        assertEquals("UX 8", waitFor { activity.shown<ProductVariantFragment>() }.title(activity))
        activity.onBackPressed()
        waitFor { activity.shown<ProductVariantFragment>()?.let { null } ?: activity.shown<NgProductFamilyFragment>() }

        // turned: the activity handles the change itself, and the family switches to its landscape table
        RuntimeEnvironment.setQualifiers("+land")
        app.configurationChange()
        assertTrue(activity === app.get())
        // The view model's data must switch to Landscape.
        waitFor { viewModel.state<State>()?.data?.screenOrientation?.takeIf { it == ScreenOrientation.Landscape } }
        // Leaves the family and lets the pending main-looper work run before the test ends.
        activity.onBackPressed()
        SignedInApp.idle()
    }

    /**
     * The Compose counterpart of the view texts helper: the node's own texts, followed by all its
     * descendants' texts, depth-first.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /** Taps the view that shows [text], or its nearest clickable parent. */
    private fun MainActivity.tap(text: String) =
        generateSequence(ScreenProbe.shownText(this, text) as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
}
