/*
 * Runs the Apollo repository against a MockWebServer: each test enqueues one JSON response, calls
 * one repository method, checks the mapped domain result and then checks the request body for the
 * variables the repository adds. The repository is built with a fixed site id, locale and
 * language, so those values appear in every request.
 */
package de.daldarel.graphql

import android.app.Application
import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.AttributeValue
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.Facet
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.IdString
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.Quantity
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.model.FactFinderNgParams
import de.daldarel.graphql.models.type.FactFinderNgType3
import java.util.Locale
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The repository against a local GraphQL server: variables written and responses read through the
 * checked-in Apollo adapters, then mapped to the domain.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApolloRepositoryTest {

    private val server = MockWebServer()
    private lateinit var repository: ApolloRepository

    @Before
    fun setUp() {
        server.start()
        // Site "profi", Locale.GERMANY and language "de" are what the body checks expect; the
        // locale is sent in its toString form, de_DE.
        repository = ApolloRepository(
            ApolloService(createApolloClient(server.url("/graphql").toString())),
            "profi",
            { Locale.GERMANY },
            { "de" }
        )
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Must run before the repository call, since the server answers requests from its queue in
     * order.
     */
    private fun respond(json: String) =
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(json))

    /**
     * Blocks until the server has received a request; each test sends one, so this is that call's
     * body.
     */
    private fun sentBody() = server.takeRequest().body.readUtf8()

    /**
     * Two facets come back, the second with an unrecognised type and no elements; only the first
     * is expected in the result.
     */
    @Test
    fun searchReadsHitsAndKeepsOnlyTheUsedFacets() = runBlocking {
        respond(
            """{"data":{"searchFactFinderNg":{
              "masters":{"hits":[{"masterValuesObject":{"catalogCategoryData":{"Slug":"duebel","CategoryName":"Duebel","imageUrl":"http://img/f.png"},"masterProductData":null},"idString":"4711","variantCount":4}],"totalHits":1},
              "variants":{"totalHits":9},
              "facets":[
                {"__typename":"FactFinderNgFacet","name":"Material_A","associatedFieldName":"Material","type":"TEXT","unit":null,
                 "elements":[{"text":"Stahl","totalHits":3,"selectedBool":false,"absoluteMaxValue":null,"absoluteMinValue":null,"selectedMaxValue":null,"selectedMinValue":null}]},
                {"__typename":"FactFinderNgFacet","name":"Farbe_A","associatedFieldName":"Farbe","type":"SOMETHING_NEW","unit":null,"elements":[]}],
              "facetDataUnselected":null,"totalHits":1,"totalFamilyHits":1,"query":"duebel"}}}"""
        )

        // Only page, quantity and query are set; the rest of the body is filled in by the
        // repository.
        val result = repository.searchFactFinderNg(
            FactFinderNgParams(page = Page(0), quantity = Quantity(25), query = de.daldarel.graphql.domain.Query("duebel"))
        )

        val hit = result.masters.hits.single()
        assertEquals(IdString("4711"), hit.idString)
        assertEquals("Duebel", hit.masterValuesObject?.catalogCategoryData?.categoryName?.value)
        assertEquals(TotalHits(9), result.variants.totalHits)
        val facet = result.facets.single().factFinderNgFacetFragment
        assertEquals(Name("Material_A"), facet.name)
        assertEquals(FactFinderNgType3.TEXT, facet.type)
        assertEquals(TotalHits(3), facet.elements.single().totalHits)

        val body = sentBody()
        // Checked as substrings, so the order of fields in the JSON body does not matter.
        listOf(
            "\"baseSiteId\":\"profi\"", "\"catalogLocale\":\"de_DE\"", "\"language\":\"de\"",
            "\"userId\":\"anonymous\"", "\"query\":\"duebel\"", "\"noVariants\":true",
            "\"extraFilters\":[{\"associatedFieldName\":\"Type\",\"name\":\"product\"}]"
        ).forEach { assertTrue(it, body.contains(it)) }
    }

    @Test
    fun variantsAreFlattenedAndVariantsWithoutIdDropped() = runBlocking {
        // Three variants in two hits, one without an ID, and three facet names, one of them null.
        respond(
            """{"data":{"searchFactFinderNg":{
              "variants":{"hits":[
                {"variantValuesObject":[{"ID":"50001","ImageURL":"http://img/1.png","Name":"Duebel 6"},{"ID":null,"ImageURL":null,"Name":"ohne ID"}]},
                {"variantValuesObject":[{"ID":"50002","ImageURL":null,"Name":null}]}],"totalHits":12},
              "facets":[{"name":"Nutzlänge_N"},{"name":"Farbe_A"},{"name":null}]}}}"""
        )

        // Quantity is not passed here; the body check below expects the default of 25.
        val variants = repository.searchFactFinderNgVariants(
            categoryId = CategoryId("cat-1"),
            variantFilters = listOf(FactFinderNgFacetElementInput(AssociatedFieldName("Material"), Name("Stahl"))),
            page = Page(2),
        )

        // Flattened in response order, with the variant whose ID is null left out.
        assertEquals(listOf(Id("50001"), Id("50002")), variants.items.map { it.id })
        assertEquals("http://img/1.png", variants.items.first().imageUrl?.value)
        assertEquals(TotalHits(12), variants.totalHits)
        // Of the names Nutzlänge_N, Farbe_A and null, only the first is expected.
        assertEquals(listOf(Facet("Nutzlänge_N")), variants.facets)

        val body = sentBody()
        // The variant search sends a wildcard query with navigation off, and the passed filters as
        // filters rather than extraFilters.
        listOf(
            "\"query\":\"*\"", "\"navigation\":false", "\"categoryId\":\"cat-1\"", "\"page\":2", "\"quantity\":25",
            "\"filters\":[{\"associatedFieldName\":\"Material\",\"name\":\"Stahl\"}]"
        ).forEach { assertTrue(it, body.contains(it)) }
    }

    @Test
    fun productDetailsTurnAttributeHtmlIntoValues() = runBlocking {
        // The second product is null, and the value list mixes a check icon, an HTML entity,
        // markup around text and a null.
        respond(
            """{"data":{"getMultipleProductDetailsById":{"products":[
              {"id":"50001","name":"Duebel","attributes":[{"attributeKey":"k","attributeName":"Zulassung","technicalName":"t","unit":"[mm]",
               "valueList":["<span class=\"app-icon-check\"></span>","&#8212;","<b>8</b> mm",null]}]},
              null]}}}"""
        )

        val products = repository.productDetails(categoryId = CategoryId("cat-1"), ids = listOf(Id("50001")))

        val attribute = products.single().attributes.single()
        // The brackets are stripped from the unit "[mm]".
        assertEquals("mm", attribute.unit)
        // The icon span becomes Checked, the entity an empty value, the tags are removed from
        // "<b>8</b> mm", and the null entry is left out.
        assertEquals(
            listOf(AttributeValue.Checked, AttributeValue.Value(""), AttributeValue.Value("8 mm")),
            attribute.valueList
        )
        val body = sentBody()
        // The brand is the site id given to the repository.
        listOf("\"brand\":\"profi\"", "\"maxAttributes\":100", "\"productIds\":[\"50001\"]")
            .forEach { assertTrue(it, body.contains(it)) }
    }

    @Test
    fun anErrorWithoutDataIsRaisedWithItsCode() = runBlocking {
        // Errors with null data surface as an exception rather than an empty result.
        respond("""{"errors":[{"message":"not allowed","extensions":{"code":"FORBIDDEN"}}],"data":null}""")

        try {
            repository.productDetails(categoryId = CategoryId("cat-1"), ids = listOf(Id("50001")))
            fail("expected ApolloException")
        } catch (e: ApolloException) {
            assertEquals("not allowed", e.message)
            assertEquals("FORBIDDEN", e.code)
        }
    }
}
