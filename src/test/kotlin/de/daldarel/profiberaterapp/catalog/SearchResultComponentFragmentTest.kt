/*
 * Runs the main activity against the test backend and drives the catalogue search from start to
 * finish. The toolbar's search action opens SearchResultComponentFragment, Compose semantics
 * actions type and submit a query, and the view model's state is polled until the answer arrives.
 * The filter dialog is then opened through an event and a Material element is toggled. Finally the
 * dialog's data is handed back through the fragment result API, as its show-results button would.
 * The fake backend picks its GraphQL answer from the request body and records every body, so the
 * test can check what was sent.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.pelnora.common.util.parcelableBundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The catalogue search as the Catalog tab's search action opens it: a typed text and the keyboard's search key find
 * families and variants over GraphQL, the filter dialog offers the facets, a ticked facet narrows the search.
 */
@RunWith(RobolectricTestRunner::class)
class SearchResultComponentFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Builds one GraphQL answer with a single family (id 300, Duebel UX) and the given variant
     * hits. The variants' totalHits is totalHits minus one, so the family and the variant counts
     * add up to totalHits: for example, totalHits 3 gives 2 variants plus 1 family. stahl and zink
     * set the offered counts of the single Material facet.
     */
    private fun result(variants: String, totalHits: Int, stahl: Int, zink: Int) = TestBackend.json(
        """{"data":{"searchFactFinderNg":{
          "masters":{"hits":[{"masterValuesObject":{"catalogCategoryData":{"Slug":"ux","CategoryName":"Duebel UX","imageUrl":null},"masterProductData":null},"idString":"300","variantCount":2}],"totalHits":1},
          "variants":{"hits":[$variants],"totalHits":${totalHits - 1}},
          "facets":[{"__typename":"FactFinderNgFacet","name":"Material_A","associatedFieldName":"Material","type":"TEXT","unit":null,"elements":[
            {"text":"Stahl","totalHits":$stahl,"selectedBool":false,"absoluteMaxValue":null,"absoluteMinValue":null,"selectedMaxValue":null,"selectedMinValue":null},
            {"text":"Zink","totalHits":$zink,"selectedBool":false,"absoluteMaxValue":null,"absoluteMinValue":null,"selectedMaxValue":null,"selectedMinValue":null}]}],
          "facetDataUnselected":null,"totalHits":$totalHits,"totalFamilyHits":1,"query":"duebel"}}}"""
    )

    /**
     * One variant hit with the given id and the name UX plus that id; all other fields are null.
     */
    private fun variant(id: String) = """{"variantValuesObject":[{"ID":"$id","ImageURL":null,"Slug":null,"Name":"UX $id","bestPrice":null}]}"""

    @Test
    fun searchFindsHitsAndATickedFacetNarrowsThem() {
        // A copy-on-write list is used because the answer lambda may run on a different thread
        // from the test.
        val bodies = java.util.concurrent.CopyOnWriteArrayList<String>()
        // Requests outside /graphql-rebrush/ get null. A body carrying the Stahl filter gets the
        // narrowed answer: one variant, Stahl 1 and Zink 0. Any other GraphQL body gets two
        // variants.
        TestBackend.answer = { request ->
            val body = request.body.readUtf8().also { bodies += it }
            if (!request.path.orEmpty().startsWith("/graphql-rebrush/")) null
            else if (body.contains("\"name\":\"Stahl\"")) result(variant("50001"), totalHits = 2, stahl = 1, zink = 0)
            else result(variant("50001") + "," + variant("50002"), totalHits = 3, stahl = 1, zink = 1)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.changeTab(R.id.navigation_catalog)
        // Lets the tab switch settle before the toolbar is looked up.
        SignedInApp.idle()
        // The first Toolbar in the window's view tree is taken, and its search menu item is
        // triggered directly.
        activity.window.decorView.let(ScreenProbe::views).filterIsInstance<Toolbar>().first().menu.performIdentifierAction(R.id.action_search, 0)
        // waitFor returns as soon as its block gives a non-null value. The fragment's view is kept
        // for the Compose lookups below.
        val searchView = waitFor { activity.shown<SearchResultComponentFragment>()?.view }
        val search = activity.shown<SearchResultComponentFragment>()!!
            .feedbackViewModel<SearchResultComponentViewModel.State, SearchResultComponentViewModel.Event>()

        // typed into the search field, then the keyboard's search key
        val field = waitFor { ScreenProbe.composeNodes(searchView).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }
        // Sets the text through the SetText action and idles. The search itself runs only on the
        // IME action, which stands for the keyboard's search key.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("duebel"))
        SignedInApp.idle()
        field.config[SemanticsActions.OnImeAction].action!!.invoke()
        // Waits for Show. Its families come from the masters hits and its variants from the two
        // variant hits.
        val found = waitFor { search.state<SearchResultComponentViewModel.State>() as? SearchResultComponentViewModel.State.Show }
        assertEquals(listOf("Duebel UX"), found.data.families.map { it.masterValuesObject?.catalogCategoryData?.categoryName?.value })
        assertEquals(2, found.data.variants.size)
        // The body is also the failure message. The last recorded body is the search just sent,
        // and it carries the typed text as its query.
        assertTrue(bodies.last(), bodies.last().contains("\"query\":\"duebel\""))

        // The dialog is opened through the view model event instead of a tap.
        search.eventHappened(SearchResultComponentViewModel.Event.Ui.OpenFilterDialog)
        val filter = waitFor { activity.shown<CategoryFilterFragment>() }
            .feedbackViewModel<CategoryFilterViewModel.State, CategoryFilterViewModel.Event>()
        val offered = waitFor { filter.state<CategoryFilterViewModel.State>() as? CategoryFilterViewModel.State.Show }
        // single works because the answer offers only the Material facet.
        val material = offered.data.mergedFacets().single()
        // Toggles Stahl, the first element, and passes the updated facet to the dialog, which then
        // queries again.
        ToggleFacetElement(material.factFinderNgFacetFragment.elements.first(), material) {
            filter.eventHappened(CategoryFilterViewModel.Event.Ui.UpdateFacet(it))
        }()
        // The wait ends once the dialog's state reports totalHits 1.
        val narrowed = waitFor {
            (filter.state<CategoryFilterViewModel.State>() as? CategoryFilterViewModel.State.Show)?.takeIf { it.data.totalHits == TotalHits(1) }
        }
        // Material is the only field among the dialog's filters.
        assertEquals(listOf(AssociatedFieldName("Material")), narrowed.data.factFinderNgParams.filters.map { it.associatedFieldName })

        // "Show results" of the dialog hands its data back to the search
        activity.shown<CategoryFilterFragment>()!!.parentFragmentManager
            .setFragmentResult(CategoryFilterFragment.REQUEST_KEY.value, parcelableBundleOf(narrowed.data))
        // Waits for exactly one variant, which only the filtered answer gives. Its totalHits of 2
        // is that answer's overall count: 1 variant plus 1 family.
        val filtered = waitFor {
            (search.state<SearchResultComponentViewModel.State>() as? SearchResultComponentViewModel.State.Show)?.takeIf { it.data.variants.size == 1 }
        }
        assertEquals(TotalHits(2), filtered.data.totalHits)
        // The last search body combines the original query with the Stahl filter taken from the
        // dialog.
        assertTrue(bodies.last(), bodies.last().contains("\"query\":\"duebel\"") && bodies.last().contains("\"name\":\"Stahl\""))
    }
}
