/*
 * Drives the product family state machine directly through State.reduce and State.requests, with
 * no fragment or view model instance. Each step feeds one Event to the current state, then checks
 * the resulting state class, its data, and the Request.LoadVariants it asks for.
 * NgProductFamilyViewModel.initialScreenOrientation is a shared static field, so each test that
 * expects portrait states sets it before reducing. Every load request must carry the family
 * fixture's category id "4711".
 */
package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.app.Application
import de.daldarel.graphql.domain.AssociatedFieldName
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.graphql.domain.Selected
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Request
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.android.ViewModelFragment.ScreenOrientation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The product family screen's state machine: it loads the variants page by page and stops once
 * every hit is loaded; a changed or removed filter loads them again from the first page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NgProductFamilyViewModelTest {

    /**
     * Minimal family whose category id "4711" is the only value the assertions read; the other
     * category and product fields are empty or null.
     */
    private val family = ProductFamily(
        Category("4711", "Duebel UX", "Claim", "Beschreibung", emptyList(), null, emptyList(), emptyList()),
        ProductInformation(null, null, null, null, null),
        null,
    )

    /**
     * Builds one variants page from bare ids. totalHits is the server's full count, so it can be
     * larger than the number of ids on the page.
     */
    private fun variants(vararg ids: String, totalHits: Int) = SearchFactFinderNgVariants.Variants(
        ids.map { SearchFactFinderNgVariants.VariantValuesObject(Id(it), null, null) }, TotalHits(totalHits), emptyList(),
    )

    @Test
    fun variantsArePagedUntilEveryHitIsLoaded() {
        // The test expects State.ShowPortrait after the first page, so the shared orientation is
        // set explicitly rather than left to whatever an earlier test stored.
        NgProductFamilyViewModel.initialScreenOrientation = ScreenOrientation.Portrait
        val init = State.Init(State.Data(family))

        // Completing init with no extra data must move straight to loading the first page of
        // variants.
        val firstPage = init.reduce(Event.Data.InitCompleted(emptyList(), emptyList()))
        assertTrue(firstPage is State.LoadFirstVariantPage)
        val request = firstPage.requests().single() as Request.LoadVariants
        assertEquals(CategoryId("4711"), request.categoryId)
        // Pages are counted from 1, not 0.
        assertEquals(Page(1), request.variantsPagination.page)

        // The first page brings 2 of 3 hits, so more remain to be loaded.
        val shown = firstPage.reduce(Event.Data.VariantsLoaded(variants("1", "2", totalHits = 3)))
        assertTrue(shown is State.ShowPortrait)
        val nextPage = shown.reduce(Event.Ui.Portrait.NextVariantPage)
        assertTrue(nextPage is State.LoadNextVariantPage)
        // Two items are loaded and 3 exist, so the next request asks for Page(2).
        assertEquals(Page(2), (nextPage.requests().single() as Request.LoadVariants).variantsPagination.page)

        // The second page's single item is appended to the first two rather than replacing them.
        val all = nextPage.reduce(Event.Data.VariantsLoaded(variants("3", totalHits = 3)))
        assertEquals(listOf("1", "2", "3"), all.data.variants.items.map { it.id.value })
        // With 3 of 3 hits loaded, a further page request returns the very same state instance and
        // issues no request.
        assertSame(all, all.reduce(Event.Ui.Portrait.NextVariantPage))
        assertTrue(all.requests().isEmpty())
    }

    @Test
    fun changedFiltersReloadFromTheFirstPageAndARemovedFilterReloadsWithoutIt() {
        NgProductFamilyViewModel.initialScreenOrientation = ScreenOrientation.Portrait
        // Reaches the portrait list with 2 of 3 hits loaded, the starting point for the filter
        // steps.
        val shown = State.Init(State.Data(family)).reduce(Event.Data.InitCompleted(emptyList(), emptyList()))
            .reduce(Event.Data.VariantsLoaded(variants("1", "2", totalHits = 3)))
        val steel = FactFinderNgFacetElementInput(AssociatedFieldName("Material"), Name("Stahl"), Selected(true))
        // A filter dialog result whose only change from the defaults is the selected steel
        // material facet.
        val dialog = CategoryFilterViewModel.State.Data().let { it.copy(factFinderNgParams = it.factFinderNgParams.copy(filters = listOf(steel))) }

        // A changed filter restarts paging: one request with the new filter list and Page(1). The
        // filter's associated field name, not its value, becomes the shown title.
        val filtered = shown.reduce(Event.Ui.OnFilterResult(dialog))
        val request = filtered.requests().single() as Request.LoadVariants
        assertEquals(listOf(steel), request.filters)
        assertEquals(Page(1), request.variantsPagination.page)
        assertEquals(listOf("Material"), filtered.data.filterTitles)
        // The filtered result replaces the earlier list; it is not appended to it.
        val narrowed = filtered.reduce(Event.Data.VariantsLoaded(variants("1", totalHits = 1)))
        assertEquals(listOf("1"), narrowed.data.variants.items.map { it.id.value })
        // Returning the same filter selection again issues no request, so unchanged filters do not
        // reload.
        assertTrue(narrowed.reduce(Event.Ui.OnFilterResult(dialog)).requests().isEmpty())

        // Removing the filter at index 0, the only one, reloads from Page(1) with an empty filter
        // list.
        val removed = narrowed.reduce(Event.Ui.Portrait.RemoveFilterClicked(0)).requests().single() as Request.LoadVariants
        assertEquals(emptyList<Any>(), removed.filters)
        assertEquals(Page(1), removed.variantsPagination.page)
    }

    @Test
    fun rotationKeepsTheFirstPageLoadAndAReturnAfterAFilterChangeKeepsTheList() {
        // Starts in portrait so that the rotation below is a real change of orientation.
        NgProductFamilyViewModel.initialScreenOrientation = ScreenOrientation.Portrait
        val firstPage = State.Init(State.Data(family)).reduce(Event.Data.InitCompleted(emptyList(), emptyList()))
        // Rotating while the first page is still loading must keep the same pending request,
        // neither dropping nor changing it.
        assertEquals(firstPage.requests(), firstPage.reduce(Event.Ui.ScreenOrientationChanged(ScreenOrientation.Landscape)).requests())
        // Set back to Portrait, so the later steps do not depend on what the landscape event left
        // in the shared field.
        NgProductFamilyViewModel.initialScreenOrientation = ScreenOrientation.Portrait

        val steel = FactFinderNgFacetElementInput(AssociatedFieldName("Material"), Name("Stahl"), Selected(true))
        val dialog = CategoryFilterViewModel.State.Data().let { it.copy(factFinderNgParams = it.factFinderNgParams.copy(filters = listOf(steel))) }
        // After a filter change and a return from the back stack, the filtered one-hit page is
        // loaded into the list.
        val narrowed = firstPage.reduce(Event.Data.VariantsLoaded(variants("1", "2", totalHits = 3)))
            .reduce(Event.Ui.OnFilterResult(dialog))
            .reduce(Event.Ui.ReturnedFromBackStack(ScreenOrientation.Portrait))
            .reduce(Event.Data.VariantsLoaded(variants("1", totalHits = 1)))
        // A second return with nothing changed must neither reload nor clear the list that is
        // already shown.
        val returned = narrowed.reduce(Event.Ui.ReturnedFromBackStack(ScreenOrientation.Portrait))
        assertTrue(returned.requests().isEmpty())
        assertEquals(listOf("1"), returned.data.variants.items.map { it.id.value })
    }

    @Test
    fun requestErrorIsShownWithItsMessage() {
        // An error straight from Init leads to the error state, with no data loaded first.
        val state = State.Init(State.Data(family)).reduce(Event.Error.RequestError(Exception("offline")))

        // A plain exception maps to the simple error variant, which carries the exception's
        // message.
        val error = (state as State.ShowRequestError).requestError as RequestErrorContent.SimpleRequestError
        assertEquals(RequestErrorMessage("offline"), error.message)
        // The error state asks for nothing on its own.
        assertTrue(state.requests().isEmpty())
    }
}
