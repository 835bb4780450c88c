/*
 * Runs a catalog search screen as a state machine: reduce turns each UI, data or error event into
 * the next State, and each State says which requests to run and where to navigate. Every State
 * carries one shared Data record, which reduce copies forward with the search text, paging
 * position, hits collected so far and query parameters. A search starts when reduce returns
 * PerformSearch or LoadMore; requests() then yields a SearchFactFinder or SearchMore request, and
 * effects hands it to effectsLoad. reduce takes results back as Data events and failures as
 * RequestError. Opening a hit takes two steps: a Load state asks for the full record, and the
 * matching Open state navigates.
 */
package de.daldarel.profiberaterapp.catalog

import android.os.Parcelable

import de.daldarel.graphql.ApolloRepository
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.NoSearch
import de.daldarel.graphql.domain.NoVariants
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.Quantity
import de.daldarel.graphql.domain.Query
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit1
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.SearchFactFinderNg
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.model.FactFinderNgParams
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.toQuery
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object SearchResultComponentViewModel {

    /**
     * requests() creates these from the current State; both search requests carry the complete
     * parameter set that reduce has already built into Data.
     */
    sealed interface Request : Equatable {
        data class SearchFactFinder(val factFinderNgParams: FactFinderNgParams) : Request
        data class SearchMore(val factFinderNgParams: FactFinderNgParams) : Request
        data class LoadFamily(val productFamilyId: String) : Request
        data class LoadVariant(val articleNumber: ArticleNumber) : Request
    }

    sealed interface Event {
        sealed interface Ui : Event {
            object OnBackPressed : Ui
            object Refresh : Ui
            object PerformSearch : Ui
            data class UpdateSearchText(val searchText: SearchText) : Ui
            /**
             * reduce uses the dialog's own factFinderNgParams as the new search parameters, with
             * noSearch and noVariants forced to false, and keeps this dialog data for later result
             * and reset updates.
             */
            data class PerformSearchWithFilter(val data: CategoryFilterViewModel.State.Data) : Ui
            /**
             * reduce builds fresh parameters for the page after data.page from the current text,
             * category and dialog filters, but leaves data.page itself unchanged;
             * MoreResultsLoaded advances it.
             */
            object LoadMoreResults : Ui
            /**
             * Hits are not opened directly: this moves to LoadFamily (or LoadVariant for
             * OpenVariant), and only the loaded record's Data event leads to a navigating Open
             * state.
             */
            data class OpenFamily(val family: Hit) : Ui
            data class OpenVariant(val variant: Hit1) : Ui
            object OpenFilterDialog : Ui
            /**
             * Removes every active filter with the same associatedFieldName, not only this exact
             * element, and then searches again.
             */
            data class ResetFilter(val filter: FactFinderNgFacetElementInput) : Ui
            /**
             * Clears every filter in both the query parameters and the dialog data, then searches
             * again with the rest unchanged.
             */
            object ResetAll : Ui
        }

        sealed interface Data : Event {
            data class FactFinderSearchResult(
                val searchFactFinderNg: SearchFactFinderNg,
            ) : Data

            data class FamilyLoaded(
                val productFamily: ProductFamily,
            ) : Data
            data class VariantLoaded(val variant: ProductVariant) : Data
            data class MoreResultsLoaded(
                val searchFactFinderNg: SearchFactFinderNg,
            ) : Data
        }

        sealed interface Error : Event {
            data class RequestError(
                val exception: Exception,
            ) : Error
        }
    }

    /**
     * reduce matches only on the event, so the same event gives the same next state from any
     * subtype; the subtype decides requests() and navigationAction.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        /**
         * The defaults describe an empty first page: page 1, no hits, and 25 results per request.
         */
        @Parcelize
        data class Data(
            val categoryId: CategoryId? = null,
            val previousSearchText: SearchText = SearchText(""),
            val searchText: SearchText = SearchText(""),
            val page: Page = Page(1),
            val totalHits: TotalHits = TotalHits(0),
            val families: List<Hit> = emptyList(),
            val variants: List<Hit1> = emptyList(),
            val factFinderNgParams: FactFinderNgParams = FactFinderNgParams(
                noSearch = NoSearch(false),
                noVariants = NoVariants(false),
                quantity = Quantity(25),
                page = Page(1),
            ),
            val categoryFilterStateData: CategoryFilterViewModel.State.Data? = null,
        ) : Parcelable {
            /**
             * True once at least one family or variant hit has been collected across all loaded
             * pages.
             */
            fun hitsAvailable() = (families.size + variants.size) > 0
            /**
             * Compares collected hits with the last reported total; for example, 25 families plus
             * 25 variants against a total of 60 gives true, and at 60 it gives false.
             */
            fun moreHitsAvailable() = (families.size + variants.size) < totalHits.value
        }

        @Parcelize data class Load(override val data: Data) : State
        @Parcelize data class Show(override val data: Data) : State
        /**
         * The title is fixed, and the message is empty when the exception carries no message.
         */
        @Parcelize data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent) : State
        @Parcelize data class PerformSearch(override val data: Data) : State
        @Parcelize data class NoResults(override val data: Data) : State
        @Parcelize data class OpenFamily(override val data: Data, val family: ProductFamily) : State
        @Parcelize data class OpenVariant(override val data: Data, val variant: ProductVariant) : State
        /**
         * reduce always sets loading to true when entering this state.
         */
        @Parcelize data class LoadMore(override val data: Data, val loading: Boolean = false) : State
        @Parcelize data class LoadVariant(override val data: Data, val variant: Hit1) : State
        @Parcelize data class LoadFamily(override val data: Data, val family: Hit) : State
        @Parcelize data class OpenFilterDialog(override val data: Data) : State
        @Parcelize data class Close(override val data: Data) : State

        /**
         * Only OpenFamily, OpenVariant, OpenFilterDialog and Close navigate; every other state
         * keeps the screen as it is.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Load,
                is Show,
                is NoResults,
                is ShowRequestError,
                is PerformSearch,
                is LoadMore,
                is LoadFamily,
                is LoadVariant,
                -> null

                is OpenFamily -> NavigationAction.DismissAndPush(
                    FcScreen.NgProductFamily(
                        NgProductFamilyViewModel.State.Init(
                            NgProductFamilyViewModel.State.Data(
                                family,
                            )
                        )
                    )
                )

                is OpenVariant -> NavigationAction.DismissAndPush(
                    FcScreen.ProductVariant(variant)
                )

                is OpenFilterDialog -> data.categoryFilterStateData.openFilterDialogScreen(
                    query = data.searchText.value.toQuery(),
                    categoryId = data.categoryId,
                    filters = data.factFinderNgParams.filters,
                )

                is Close -> NavigationAction.Dismiss
            }

        override fun reduce(event: Event): State = when (event) {
            // Load asks for nothing, so a refresh runs the current search again
            is Event.Ui.Refresh -> PerformSearch(data = data)

            is Event.Ui.OnBackPressed -> Close(data = data)

            is Event.Error.RequestError -> ShowRequestError(
                data = data,
                requestError = RequestErrorContent.SimpleRequestError(
                    title = RequestErrorTitle("Request error"),
                    message = RequestErrorMessage(event.exception.message ?: ""),
                )
            )

            is Event.Data.FactFinderSearchResult -> {
                // A zero total goes to NoResults, which stores the text, total and hit lists but
                // leaves page and dialog data as they were.
                if (event.searchFactFinderNg.totalHits.value == 0) {
                    NoResults(
                        data = data.copy(
                            previousSearchText = data.searchText,
                            totalHits = event.searchFactFinderNg.totalHits,
                            families = event.searchFactFinderNg.masters.hits,
                            variants = event.searchFactFinderNg.variants.hits,
                        )
                    )
                } else {
                    // The dialog's totalHits and facets are refreshed only when dialog data
                    // exists; when it is null it stays null. The dialog total uses the variants'
                    // totalHits, not the overall total.
                    Show(
                        data = data.copy(
                            previousSearchText = data.searchText,
                            // a new result is its search's first page, so more results go on from there
                            page = Page(1),
                            totalHits = event.searchFactFinderNg.totalHits,
                            families = event.searchFactFinderNg.masters.hits,
                            variants = event.searchFactFinderNg.variants.hits,
                            categoryFilterStateData = data.categoryFilterStateData?.copy(
                                totalHits = event.searchFactFinderNg.variants.totalHits,
                                facets = event.searchFactFinderNg.facets,
                            ),
                        )
                    )
                }
            }

            is Event.Ui.UpdateSearchText -> Show(
                data = data.copy(
                    previousSearchText = data.searchText,
                    searchText = event.searchText,
                )
            )

            // A cleared search text searches everything again
            is Event.Ui.PerformSearch -> if (previousQueryCleared()) {
                // Emptying a text of at least three characters searches again with the wildcard
                // query, so the full list comes back.
                PerformSearch(
                    data = data.copy(
                        factFinderNgParams = data.factFinderNgParams.copy(
                            query = Query("*"),
                            categoryId = data.categoryId,
                            quantity = Quantity(25),
                            page = Page(1),
                            noSearch = NoSearch(false),
                            noVariants = NoVariants(false),
                        ),
                    ),
                )
            } else if (newQueryWithMinimumLength()) {
                // UpdateSearchText stores the old text as previousSearchText. Typing "abc" after
                // "ab" searches because the texts differ. A result sets both texts equal, so a
                // second PerformSearch without typing falls through to Show.
                PerformSearch(
                    data = data.copy(
                        factFinderNgParams = data.factFinderNgParams.copy(
                            query = Query(data.searchText.value),
                            categoryId = data.categoryId,
                            quantity = Quantity(25),
                            page = Page(1),
                            noSearch = NoSearch(false),
                            noVariants = NoVariants(false),
                        ),
                    ),
                )
            } else {
                // Texts of one or two characters, or text unchanged since the previous one, send
                // no request.
                Show(data = data)
            }

            is Event.Ui.PerformSearchWithFilter -> PerformSearch(
                data = data.copy(
                    factFinderNgParams = event.data.factFinderNgParams.copy(
                        noSearch = NoSearch(false),
                        noVariants = NoVariants(false),
                    ),
                    categoryFilterStateData = event.data
                )
            )

            is Event.Ui.LoadMoreResults -> LoadMore(
                data = data.copy(
                    factFinderNgParams = FactFinderNgParams(
                        quantity = Quantity(25),
                        page = Page(data.page.value + 1),
                        query = data.searchText.value.toQuery(),
                        categoryId = data.categoryId,
                        filters = data.categoryFilterStateData?.factFinderNgParams?.filters ?: emptyList(),
                        noSearch = NoSearch(false),
                        noVariants = NoVariants(false),
                    ),
                ),
                loading = true,
            )

            is Event.Data.MoreResultsLoaded -> {
                // Page moves forward only here, after the data has arrived; for example, page 1
                // requests page 2, and this sets it to 2. The new hits are appended to those
                // already collected.
                Show(
                    data = data.copy(
                        page = Page(data.page.value + 1),
                        totalHits = event.searchFactFinderNg.totalHits,
                        families = data.families + event.searchFactFinderNg.masters.hits,
                        variants = data.variants + event.searchFactFinderNg.variants.hits,
                    )
                )
            }

            is Event.Ui.OpenFamily -> LoadFamily(
                data = data,
                family = event.family,
            )

            is Event.Data.FamilyLoaded -> OpenFamily(
                data = data,
                family = event.productFamily,
            )

            is Event.Ui.OpenVariant -> LoadVariant(
                data = data,
                variant = event.variant,
            )

            is Event.Data.VariantLoaded -> OpenVariant(
                data = data,
                variant = event.variant,
            )

            is Event.Ui.OpenFilterDialog -> OpenFilterDialog(data = data)

            is Event.Ui.ResetFilter -> PerformSearch(
                data = data.copy(
                    factFinderNgParams = data.factFinderNgParams.copy(
                        filters = data.factFinderNgParams.filters
                            .filter { it.associatedFieldName != event.filter.associatedFieldName },
                    ),
                    categoryFilterStateData = data.categoryFilterStateData?.resetFilter(event.filter),
                ),
            )

            is Event.Ui.ResetAll -> PerformSearch(
                data = data.copy(
                    factFinderNgParams = data.factFinderNgParams.copy(filters = emptyList()),
                    categoryFilterStateData = data.categoryFilterStateData?.resetAllFilter(),
                )
            )
        }

        /**
         * PerformSearch and LoadMore each ask for one search. LoadFamily asks for nothing when the
         * hit has no idString. LoadVariant uses the id of the first entry in variantValuesObject
         * as the article number and asks for nothing when the list is empty. With no request, the
         * state stays where it is.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load,
            is Show,
            is NoResults,
            is ShowRequestError,
            -> emptySet()

            is PerformSearch -> Request.SearchFactFinder(data.factFinderNgParams).let(::setOf)
            is Close -> emptySet()

            is LoadMore -> Request.SearchMore(data.factFinderNgParams).let(::setOf)

            is LoadFamily -> family.idString?.let { Request.LoadFamily(it.value) }.let(::setOfNotNull)

            is OpenFamily -> emptySet()

            is LoadVariant -> variant.variantValuesObject.firstOrNull()?.id?.let { Request.LoadVariant(ArticleNumber(it.value)) }.let(::setOfNotNull)
            is OpenVariant -> emptySet()
            is OpenFilterDialog -> emptySet()
        }

        /**
         * For example, a previous text of "abc" with an empty current text gives true, and a
         * previous text of "ab" gives false.
         */
        private fun previousQueryCleared(): Boolean =
            data.searchText.value.isEmpty() && data.previousSearchText.value.length >= 3

        /**
         * Needs at least three characters and a change since the previous text; both conditions
         * look at the text value only.
         */
        private fun newQueryWithMinimumLength(): Boolean =
            data.searchText.value.length >= 3 && data.searchText.value != data.previousSearchText.value
    }

    /**
     * Exceptions raised while loading are passed to effectsCatch through recover, so the caller
     * receives them as a flow value rather than a thrown error.
     */
    fun effects(
        request: Request,
        apolloRepository: ApolloRepository,
        catalogService: CatalogService,
    ) = infallibleFlow(recover = { effectsCatch(it) }) {
        // The request goes with both data sources to effectsLoad, whose flow becomes the result of
        // effects.
        effectsLoad(
            request = request,
            apolloRepository = apolloRepository,
            catalogService = catalogService,
        )
    }
}
