/*
 * Tests the search view model's reducer with no backend: a state is reduced with UI and data
 * events, and the requests it asks for are read back. type stands for typing a text and pressing
 * search. searchedQuery picks the query of a single SearchFactFinder request. Results are built in
 * memory and carry only family ids and totals.
 */
package de.daldarel.profiberaterapp.catalog

import android.app.Application
import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.IdString
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.Query
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.TotalFamilyHits
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel.Event
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel.Request
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel.State
import de.daldarel.profiberaterapp.util.compose.SearchText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The search screen's rules: when a typed text starts a search, and how further pages are asked
 * for and appended.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchResultComponentViewModelTest {

    /**
     * Builds a result whose families carry only the given ids. Masters and the overall counts all
     * take totalHits, and the variants are empty.
     */
    private fun result(vararg families: String, totalHits: Int) = Event.Data.FactFinderSearchResult(
        SearchFactFinderNgQuery.SearchFactFinderNg(
            SearchFactFinderNgQuery.Masters(families.map { SearchFactFinderNgQuery.Hit(null, IdString(it), null) }, TotalHits(totalHits)),
            SearchFactFinderNgQuery.Variants(emptyList(), TotalHits(0)),
            emptyList(), emptyList(), TotalHits(totalHits), TotalFamilyHits(totalHits), null,
        )
    )

    /**
     * Two reductions in keyboard order: the text is updated first, then the search is performed.
     */
    private fun State.type(text: String) = reduce(Event.Ui.UpdateSearchText(SearchText(text))).reduce(Event.Ui.PerformSearch)

    /**
     * Null when there is no request, more than one, or one of another type.
     */
    private fun State.searchedQuery() = (requests().singleOrNull() as? Request.SearchFactFinder)?.factFinderNgParams?.query

    @Test
    fun aSearchNeedsThreeNewCharactersAndAClearedTextSearchesEverything() {
        val start: State = State.Show(State.Data())

        // Two characters ask for nothing; three start a search with that text.
        assertTrue(start.type("du").requests().isEmpty())
        val searched = start.type("due")
        assertEquals(Query("due"), searched.searchedQuery())

        val shown = searched.reduce(result("1", totalHits = 1))
        // Searching again with the unchanged text asks for nothing. A cleared text searches with
        // *, and Refresh repeats the current query.
        assertTrue(shown.reduce(Event.Ui.PerformSearch).requests().isEmpty())
        assertEquals(Query("*"), shown.type("").searchedQuery())
        assertEquals(Query("due"), shown.reduce(Event.Ui.Refresh).searchedQuery())
    }

    @Test
    fun morePagesCarryTheFiltersAndANewSearchPagesFromItsStart() {
        val material = FactFinderNgFacetElementInput(AssociatedFieldName("Material"), Name("Stahl"))
        // Puts one Material filter into the filter state, so the page requests below can be
        // checked for it.
        val filterData = CategoryFilterViewModel.State.Data().let { it.copy(factFinderNgParams = it.factFinderNgParams.copy(filters = listOf(material))) }
        // Two families shown out of 3 total hits leaves more to load.
        val shown = State.Show(State.Data(categoryFilterStateData = filterData)).type("duebel").reduce(result("1", "2", totalHits = 3))
        assertTrue(shown.data.moreHitsAvailable())

        // LoadMoreResults asks for page 2 and keeps the same query and filters.
        val more = shown.reduce(Event.Ui.LoadMoreResults)
        val params = (more.requests().single() as Request.SearchMore).factFinderNgParams
        assertEquals(Page(2), params.page)
        assertEquals(Query("duebel"), params.query)
        assertEquals(listOf(material), params.filters)
        // The loaded page's families are appended after the first two. With 3 of 3 shown, no more
        // hits remain.
        val all = more.reduce(Event.Data.MoreResultsLoaded(result("3", totalHits = 3).searchFactFinderNg))
        assertEquals(listOf("1", "2", "3"), all.data.families.map { it.idString?.value })
        assertTrue(!all.data.moreHitsAvailable())

        // A new search starts paging over: after its first page, the next request again asks for
        // page 2.
        val anchors = all.type("anker").reduce(result("7", totalHits = 9))
        assertEquals(Page(2), (anchors.reduce(Event.Ui.LoadMoreResults).requests().single() as Request.SearchMore).factFinderNgParams.page)
    }
}
