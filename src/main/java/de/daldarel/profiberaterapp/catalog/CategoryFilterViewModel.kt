/*
 * Models a category filter screen as a feedback-system state machine in which every State carries
 * a Data snapshot of facets, query-result facets, hit count and search parameters. Events pass
 * through reduce to produce the next State. requests() then turns a Load, UpdateFacet or
 * LoadInitially state into one Request, and effects runs that Request against the repository,
 * emitting a Data event or, on an exception, a RequestError event. The top-level extension
 * functions edit Data so that the facet list and the filter list in the search parameters change
 * together.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.Selected
import de.daldarel.graphql.domain.reset
import android.os.Parcelable
import de.daldarel.graphql.ApolloRepository
import de.daldarel.graphql.domain.FactFinderNgFacetFragment
import de.daldarel.graphql.domain.IncludeUnselectedFacets
import de.daldarel.graphql.domain.Navigation
import de.daldarel.graphql.domain.NoFacets
import de.daldarel.graphql.domain.NoSearch
import de.daldarel.graphql.domain.NoVariants
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.Quantity
import de.daldarel.graphql.domain.Query
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Facet
import de.daldarel.graphql.domain.SearchFactFinderNgQuery.SearchFactFinderNg
import de.daldarel.graphql.domain.Selectable
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.model.FactFinderNgParams
import de.daldarel.graphql.models.type.FactFinderNgType3
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

// Replaces the facet with the same name and mirrors its first selected element into the search filters.
fun CategoryFilterViewModel.State.Data.updateFacet(updatedFacet: SearchFactFinderNgQuery.Facet) = copy(
    facets = facets.map { facet ->
        facet.takeUnless {
            // Facets are matched by name here, but filters below are matched by
            // associatedFieldName; every facet sharing the updated facet's name is replaced.
            facet.factFinderNgFacetFragment.name == updatedFacet.factFinderNgFacetFragment.name
        } ?: updatedFacet
    },
    factFinderNgParams = factFinderNgParams.run {
        // Only the first selected element becomes a filter, so a facet with two selected elements
        // still yields a single filter entry.
        val selected = updatedFacet.factFinderNgFacetFragment.elements.any { it.selected.value }
        val filters: List<FactFinderNgFacetElementInput> = when (selected) {
            true -> {
                // A missing element text becomes an empty filter name.
                val element = updatedFacet.factFinderNgFacetFragment.elements.first { it.selected.value }
                val updatedElement = FactFinderNgFacetElementInput(
                    associatedFieldName = updatedFacet.factFinderNgFacetFragment.associatedFieldName,
                    name = Name(element.text?.value.orEmpty()),
                    selected = Selected(true),
                    selectedMaxValue = element.selectedMaxValue,
                    selectedMinValue = element.selectedMinValue,
                )

                // Inside run, `filters` is the receiver's current filter list, read before the
                // local val below shadows it.
                val old = filters.find {
                    it.associatedFieldName == updatedFacet.factFinderNgFacetFragment.associatedFieldName
                }
                // Example: with filters [brand=A], updating "color" with "Red" selected gives
                // [brand=A, color=Red], while updating "brand" with "B" selected gives [brand=B].
                when (old) {
                    null -> filters + updatedElement
                    else -> filters.map {
                        if (it.associatedFieldName == updatedFacet.factFinderNgFacetFragment.associatedFieldName) {
                            updatedElement
                        } else {
                            it
                        }
                    }
                }
            }
            // With no element selected, every filter for this field is dropped, so deselecting a
            // facet removes it from the search.
            false -> filters.mapNotNull { element ->
                element.takeUnless {
                    updatedFacet.factFinderNgFacetFragment.associatedFieldName == element.associatedFieldName
                }
            }
        }
        // The argument refers to the local list computed above, not to the receiver's old filters.
        copy(filters = filters)
    },
)

/**
 * Resets every element of each facet whose associatedFieldName matches the filter and drops all
 * filter entries for that field; other facets and filters are kept as they are.
 */
fun CategoryFilterViewModel.State.Data.resetFilter(filter: FactFinderNgFacetElementInput) =
    copy(
        facets = facets.map { facet ->
            facet.takeUnless {
                // `it` is the facet itself, so the check is made per facet, not per element.
                it.factFinderNgFacetFragment.associatedFieldName == filter.associatedFieldName
            } ?: facet.copy(
                factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                    elements = facet.factFinderNgFacetFragment.elements.map { it.reset() },
                ),
            )
        },
        factFinderNgParams = factFinderNgParams.copy(
            filters = factFinderNgParams.filters.filter { element ->
                element.associatedFieldName != filter.associatedFieldName
            },
        ),
    )

/**
 * Only selections are cleared; query, page, quantity and the other search flags keep their current
 * values.
 */
fun CategoryFilterViewModel.State.Data.resetAllFilter() =
    copy(
        facets = facets.map { facet ->
            facet.copy(
                factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                    elements = facet.factFinderNgFacetFragment.elements.map { it.reset() },
                ),
            )
        },
        factFinderNgParams = factFinderNgParams.copy(filters = emptyList()),
    )

object CategoryFilterViewModel {

    // The subclasses differ only in which request and navigation action they produce; each one
    // carries the same Data.
    sealed class State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        abstract val data: Data

        @Parcelize
        data class LoadInitially(override val data: Data) : State()
        @Parcelize
        data class Load(override val data: Data) : State()
        @Parcelize
        data class Show(override val data: Data) : State()
        @Parcelize
        data class UpdateFacet(override val data: Data) : State()
        @Parcelize
        data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent) : State()
        @Parcelize
        data class Dismiss(override val data: Data) : State()

        /**
         * `facets` holds the full facet set from the initial load, and `queryResultFacets` holds
         * the facets from the latest filtered search. By default the search is a "*" query for
         * page 1 with 25 items, with facets requested and unselected facets included.
         */
        @Parcelize
        data class Data(
            val totalHits: TotalHits = TotalHits(0),
            val facets: List<Facet> = emptyList(),
            val queryResultFacets: List<Facet> = emptyList(),
            val factFinderNgParams: FactFinderNgParams = FactFinderNgParams(
                page = Page(1),
                quantity = Quantity(25),
                query = Query("*"),
                navigation = Navigation(true),
                includeUnselectedFacets = IncludeUnselectedFacets(true),
                noSearch = NoSearch(true),
                noFacets = NoFacets(false),
                noVariants = NoVariants(false)
            )
        ) : Parcelable {
            // Overlays the values of the matching query result facet onto each element of every facet
            fun mergedFacets(): List<Facet> {
                return facets.map { facet ->
                    facet.copy(
                        factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                            elements = facet.factFinderNgFacetFragment.elements.map { element ->
                                val queryFacet: Facet? = queryResultFacets.find { it.factFinderNgFacetFragment.name == facet.factFinderNgFacetFragment.name }
                                // The query facet is looked up by name once per element. An
                                // element stays selectable when a matching query element exists or
                                // when it is currently selected, so a selected element with zero
                                // hits can still be toggled.
                                queryFacet?.let {
                                    // TEXT elements are matched by text. FLOAT and INTEGER facets
                                    // take the first element of the query facet, and any other
                                    // type matches nothing.
                                    val queryElement: FactFinderNgFacetFragment.Element? = when (it.factFinderNgFacetFragment.type) {
                                        FactFinderNgType3.TEXT -> it.factFinderNgFacetFragment.elements
                                            .find { it.text == element.text }
                                        FactFinderNgType3.FLOAT, FactFinderNgType3.INTEGER -> {
                                            // If the query facet has no elements, the numeric
                                            // element is matched with itself, so it keeps its own
                                            // values and stays selectable.
                                            it.factFinderNgFacetFragment.elements.firstOrNull() ?: element
                                        }
                                        else -> null
                                    }
                                    // If the facet was found but no element matched, the element
                                    // gets zero hits and its min and max values become null. So
                                    // "Red" missing from a returned "Color" facet and a missing
                                    // "Color" facet both set the count to 0.
                                    element.copy(
                                        totalHits = queryElement?.totalHits ?: TotalHits(0),
                                        absoluteMaxValue = queryElement?.absoluteMaxValue,
                                        absoluteMinValue = queryElement?.absoluteMinValue,
                                        selectedMaxValue = queryElement?.selectedMaxValue,
                                        selectedMinValue = queryElement?.selectedMinValue,
                                        selectable = Selectable(queryElement != null || element.selected.value)
                                    )
                                } ?: element.copy(
                                    totalHits = TotalHits(0),
                                    selectable = Selectable(element.selected.value)
                                )
                            }
                        )
                    )
                }
            }
        }

        /**
         * Loaded and FacetUpdated are handled identically: they refresh the hit count and
         * query-result facets and leave `facets` untouched. A RequestError whose exception has no
         * message shows an empty message.
         */
        override fun reduce(event: Event): State = when (event) {
            is Event.Data.Loaded -> Show(data.copy(
                totalHits = event.searchFactFinderNg.variants.totalHits,
                queryResultFacets = event.searchFactFinderNg.facets
            ))
            is Event.Data.FacetUpdated -> Show(data.copy(
                totalHits = event.searchFactFinderNg.variants.totalHits,
                queryResultFacets = event.searchFactFinderNg.facets
            ))
            is Event.Data.InitiallyLoaded -> if (event.data.factFinderNgParams.filters.isEmpty() && event.data.factFinderNgParams.query == Query("*")) {
                // With no filters and a "*" query, the unfiltered response already gives the
                // counts, so both facet lists take it and no further request is made.
                Show(data.copy(facets = event.searchFactFinderNg.facets, queryResultFacets = event.searchFactFinderNg.facets))
            } else {
                // The full facet set is kept and the original filters are restored, and the
                // resulting Load runs a second search whose response fills queryResultFacets with
                // filtered counts.
                Load(data.copy(facets = event.searchFactFinderNg.facets, factFinderNgParams = data.factFinderNgParams.copy(filters = event.data.factFinderNgParams.filters)))
            }
            is Event.Error.RequestError -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(title = RequestErrorTitle("Request error"), message = RequestErrorMessage(event.exception.message ?: "")))
            is Event.Ui.Dismiss -> Dismiss(data)
            is Event.Ui.ResetFilter -> UpdateFacet(data.resetFilter(event.filter))
            is Event.Ui.ResetAll -> UpdateFacet(data.resetAllFilter())
            is Event.Ui.Refresh -> Load(data)
            is Event.Ui.ScreenOrientationChanged -> Show(data)
            is Event.Ui.UpdateFacet -> UpdateFacet(data = data.updateFacet(event.facet))
        }

        /**
         * Each state yields at most one request. Show, ShowRequestError and Dismiss yield none, so
         * the request cycle stops in those states.
         */
        override fun requests(): Set<Request> =
            when (this) {
                is Load -> Request.Load(data.factFinderNgParams)
                is ShowRequestError, is Show, is Dismiss -> null
                is UpdateFacet -> Request.UpdateFacet(data.factFinderNgParams)
                is LoadInitially -> Request.LoadInitially(data)
            }?.let { setOf(it) } ?: emptySet()

        /**
         * Only Dismiss leads to navigation.
         */
        override val navigationAction: NavigationAction? get() = when (this) {
            is ShowRequestError -> null
            is Dismiss -> NavigationAction.Dismiss
            is Load, is Show, is UpdateFacet, is LoadInitially -> null
        }
    }

    // Ui events come from the screen, Data events from successful effects, and Error events from
    // effects that threw.
    sealed interface Event {
        sealed interface Ui : Event {
            object Dismiss : Ui
            object ScreenOrientationChanged : Ui
            object ResetAll : Ui
            data class UpdateFacet(val facet: Facet): Ui
            data class ResetFilter(val filter: FactFinderNgFacetElementInput): Ui
            object Refresh : Ui
        }
        sealed interface Data : Event {
            data class Loaded(val searchFactFinderNg: SearchFactFinderNg) : Data
            /**
             * `data` is the Data the initial request was made with, so reduce can check whether
             * filters or a query must be reapplied.
             */
            data class InitiallyLoaded(val searchFactFinderNg: SearchFactFinderNg, val data: State.Data) : Data
            data class FacetUpdated(val searchFactFinderNg: SearchFactFinderNg) : Data
        }
        sealed interface Error : Event {
            data class RequestError(val exception: Exception) : Error
        }
    }

    sealed interface Request : Equatable {
        data class Load(
            val factFinderNgParams: FactFinderNgParams
        ) : Request
        data class LoadInitially(
            val data: State.Data
        ) : Request
        data class UpdateFacet(
            val factFinderNgParams: FactFinderNgParams
        ) : Request
    }

    // Each request makes exactly one searchFactFinderNg call and emits exactly one event; an
    // exception thrown by the call is turned into Event.Error.RequestError instead of escaping the
    // flow.
    fun effects(request: Request, apolloRepository: ApolloRepository): InfallibleFlow<Event> = infallibleFlow(
        recover = { exception -> Event.Error.RequestError(exception) }
    ) {
        when(request) {
            is Request.Load -> {
                // Load and UpdateFacet send the same call with the parameters as given and differ
                // only in the event they emit.
                val searchFactFinderNg = apolloRepository.searchFactFinderNg(request.factFinderNgParams)
                Event.Data.Loaded(searchFactFinderNg)
            }
            is Request.LoadInitially -> {
                // The query is forced to "*" and the filters are left out here, so the full
                // facet set is fetched.
                val searchFactFinderNg = apolloRepository.searchFactFinderNg(
                    request.data.factFinderNgParams.copy(query = Query("*"), filters = emptyList())
                )
                // The request's Data is passed back unchanged, because the response alone does not
                // show which filters were originally set.
                Event.Data.InitiallyLoaded(searchFactFinderNg, request.data)
            }
            is Request.UpdateFacet -> {
                val searchFactFinderNg = apolloRepository.searchFactFinderNg(
                    request.factFinderNgParams
                )
                Event.Data.FacetUpdated(searchFactFinderNg)
            }
        }
    }
}
