package de.daldarel.profiberaterapp.catalog.product.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.main.MainActivity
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

/**
 * The product family page as the catalogue opens it: the family from the catalog API, its variants
 * from GraphQL, a tapped variant loaded from the catalog API and opened with its sections (description, technical data).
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
                path.startsWith("/catalog/v1/categorylist/FIWE/") -> TestBackend.json(
                    """[{"CategoryId":"300","CategoryName":"Duebel UX","CategoryRole":"FAMILY_PAGE",
                        "TextList":[{"Key":"DOKBSTMARKDESCR","Value":"<p>Der Universaldübel</p>"}]}]"""
                )
                path.startsWith("/graphql-rebrush/") -> TestBackend.json(
                    """{"data":{"searchFactFinderNg":{"variants":{"hits":[
                        {"variantValuesObject":[{"ID":"50001","ImageURL":null,"Name":"UX 6"}]},
                        {"variantValuesObject":[{"ID":"50002","ImageURL":null,"Name":"UX 8"}]}],"totalHits":2},
                        "facets":[]}}}"""
                )
                path.startsWith("/catalog/v1/productlist/FIWE/") -> TestBackend.json(
                    """[{"ProductId":"50001","ProductName":"UX 6",
                        "TextList":[{"Key":"DOKBSTMARKDESCR","Value":"<p>Fuer alle Baustoffe</p>"}],
                        "Attributes":[{"AttributeKey":"BOHRDM","AttributeName":"Bohrdurchmesser","Unit":"[mm]","Value":"6"}]}]"""
                )
                else -> null
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val family = runBlocking { GlobalContext.get().get<CatalogService>().productFamily("300") }

        activity.push(NgProductFamilyFragment.newInstance(State.Init(State.Data(family))))
        val viewModel = waitFor { activity.shown<NgProductFamilyFragment>() }.feedbackViewModel<State, Event>()
        val shown = waitFor { viewModel.state<State>() as? State.ShowPortrait }
        assertEquals(listOf("50001", "50002"), shown.data.variants.items.map { it.id.value })
        assertEquals(listOf(activity.getString(R.string.product_family_product_description)), shown.data.displayList.map { it.name })
        val query = TestBackend.awaitRequest("POST /graphql-rebrush/")!!.body.readUtf8()
        assertTrue(query, query.contains("\"categoryId\":\"300\""))

        viewModel.eventHappened(Event.Ui.Portrait.VariantItemClicked(ArticleNumber("50001")))
        val product = waitFor { activity.shown<ProductVariantFragment>() }
        assertEquals("UX 6", product.title(activity))
        val texts = waitFor { product.view?.let { root -> root.texts().takeIf { activity.getString(R.string.product_technical_data_title) in it } } }
        assertTrue(texts.toString(), activity.getString(R.string.product_family_product_description) in texts)
        assertTrue(TestBackend.requests.any { it.requestUrl!!.queryParameter("ids") == "50001" })
    }
}
