package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcelable
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.Query
import de.daldarel.profiberaterapp.catalog.openFilterDialogScreen
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.extensions.exhaustive
import kotlinx.parcelize.Parcelize

/**
 * Holds the state machine for the product family screen and the orientation it should start in.
 */
object NgProductFamilyViewModel {

    /**
     * Process-wide mutable value shared by every instance of this screen. Orientation changes
     * write it, BackPressed resets it to Portrait, and InitCompleted reads it, so a recreated
     * screen starts in the last orientation used.
     */
    var initialScreenOrientation: ViewModelFragment.ScreenOrientation =
        ViewModelFragment.ScreenOrientation.Portrait

    // ------------------------- FeedbackSystem -----------------------------------------------------------------------------------

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Maps an event to the next state. Data events come from finished requests, Ui events from
         * the user, and every branch ends in a state.
         */
        override fun reduce(event: Event): State = when (event) {
            is Event.Data -> when (event) {
                is Event.Data.VariantLoaded -> event.productVariant.let {
                    // No variant was found for the article number, so the current list is shown
                    // again.
                    if (it == null) {
                        data.portraitOrLandscape()
                    } else {
                        // The factory may return null, in which case the current list is shown
                        // again.
                        OpenVariant.factory(data, it)
                            ?: data.portraitOrLandscape()
                    }
                }
                is Event.Data.InitCompleted -> data.copy(
                    displayList = event.displayList,
                    medias = event.medias,
                    screenProperties = screenProperties(initialScreenOrientation),
                    screenOrientation = initialScreenOrientation,
                ).incrementVariantsPage()
                    .portraitOrLandscape { LoadFirstVariantPage(it) }
                is Event.Data.VariantsLoaded -> data.copy(
                    variants = data.variants.update(
                        items = event.searchFactFinderResult.items,
                        totalHits = event.searchFactFinderResult.totalHits,
                    ),
                    showFilters = event.searchFactFinderResult.facets.isNotEmpty()
                )
                    .resetFilters(event.searchFactFinderResult.totalHits)
                    .portraitOrLandscape()
                is Event.Data.DetailedVariantsLoaded ->
                    data.copy(
                        detailedVariants = event.detailedVariants,
                        attributeTitles = event.attributeTitles,
                        variants = event.variants
                    )
                        .portraitOrLandscape()
            }
            is Event.Ui -> when (event) {
                is Event.Ui.BackPressed -> BackPressed.factory(data)
                is Event.Ui.ScreenOrientationChanged -> {
                    // Screen properties and orientation are updated together so the layout always
                    // matches the orientation that is stored.
                    data.copy(
                        screenProperties = screenProperties(event.orientation),
                        screenOrientation = event.orientation,
                    ).also { initialScreenOrientation = it.screenOrientation }
                        .let {
                            // While still in Init the state is kept unchanged so its load request
                            // keeps running; the new orientation is still stored in
                            // initialScreenOrientation, which InitCompleted reads.
                            if (this is Init) this
                            else it.portraitOrLandscape()
                        }
                }
                is Event.Ui.ReturnedFromBackStack -> data.copy(screenOrientation = event.screenOrientation)
                    .let {
                        // Filters changed while another screen was on top, so the list is cleared
                        // and reloaded from the first page instead of showing stale items.
                        if (it.filtersUpdated) {
                            it.resetItems()
                                .incrementVariantsPage()
                                .let { nextData -> LoadFirstVariantPage(nextData) }
                        } else {
                            it.portraitOrLandscape()
                        }
                    }
                is Event.Ui.Landscape -> when (event) {
                    is Event.Ui.Landscape.DetailedVariantDialogDismissed -> data.portraitOrLandscape()
                    is Event.Ui.Landscape.DetailedVariantItemClicked ->
                        ShowDetailedVariant(data, event.item)
                    is Event.Ui.Landscape.NextDetailedVariantPage -> when (this) {
                        is ShowLandscape -> data.loadNextDetailedVariantPageState()
                            ?: this
                        is OpenFilter -> data.portraitOrLandscape()
                        else -> this
                    }
                    is Event.Ui.Landscape.OpenProductVariant -> {
                        val currentData = data
                        LoadVariant.factory(
                            data = currentData,
                            articleNumber = event.item.asArticleNumber(),
                        )
                    }
                }
                is Event.Ui.Portrait -> when (event) {
                    is Event.Ui.Portrait.DisplayItemClicked ->
                        data.assembleState(userClick = event.item)
                    is Event.Ui.Portrait.RemoveAllFiltersClicked -> this.data
                        .resetFilters()
                        .resetItems()
                        .incrementVariantsPage()
                        .let { LoadFirstVariantPage(it) }
                    is Event.Ui.Portrait.RemoveFilter -> this.data
                        .resetFilter(event.factFinderNgFacetElementInput)
                        .resetItems()
                        .incrementVariantsPage()
                        .let { LoadFirstVariantPage(it) }
                    is Event.Ui.Portrait.RemoveFilterClicked -> this.data
                        .resetFilter(this.data.filters[event.index])
                        .resetItems()
                        .incrementVariantsPage()
                        .let { LoadFirstVariantPage(it) }
                    is Event.Ui.Portrait.NextVariantPage -> when (this) {
                        is ShowPortrait -> {
                            // A null result means there are no more pages, so the state stays as
                            // it is and no request is sent. This only applies in ShowPortrait; any
                            // other state ignores the event.
                            val nextVariants = this.data.variants.nextPageOrNull()
                            if (nextVariants != null) {
                                val currentData = this.data
                                val nextData = currentData.copy(variants = nextVariants)
                                LoadNextVariantPage(data = nextData)
                            } else {
                                this
                            }
                        }
                        else -> this
                    }
                    is Event.Ui.Portrait.VariantItemClicked ->
                        LoadVariant.factory(data = this.data, articleNumber = event.articleNumber)
                }
                is Event.Ui.FilterButtonClicked -> OpenFilter.factory(this.data)
                is Event.Ui.OnFilterResult -> {
                    val currentData = data
                    val filters = event.result?.factFinderNgParams?.filters
                        ?: emptyList()
                    // A null dialog result counts as no filters. If the filters are unchanged,
                    // only the dialog state is kept and no reload is started.
                    if (currentData.filters == filters) {
                        currentData.copy(
                            categoryFilterDialogStateData = event.result,
                        )
                            .portraitOrLandscape()
                    } else {
                        // Changed filters clear the loaded items, advance the pagination and
                        // reload from the first page; filtersUpdated is set to true.
                        currentData.copy(
                            categoryFilterDialogStateData = event.result,
                            filters = filters,
                            selectedFilterTitles = filters.asTitles(),
                            filtersUpdated = true,
                        )
                            .resetItems()
                            .incrementVariantsPage()
                            .let { LoadFirstVariantPage(it) }
                    }
                }
            }
            is Event.Error -> when (event) {
                is Event.Error.RequestError -> ShowRequestError(
                    data,
                    RequestErrorContent.SimpleRequestError(
                        requestErrorTitle = RequestErrorTitle("Request error"),
                        requestErrorMessage = RequestErrorMessage(event.exception.message ?: ""),
                    ),
                )
            }
        }.exhaustive

        /**
         * Every state carries the full screen data, so any state can fall back to portrait or
         * landscape display without losing anything.
         */
        val data: Data

        /**
         * Every state sends at most one request; states that map to null send none. The first page
         * and later pages use the same request and differ only in the pagination stored in data.
         */
        override fun requests(): Set<Request> = when (this) {
            is Init -> Request.Init(family = data.family)
            is LoadVariant -> Request.LoadVariant(articleNumber = articleNumber)
            is LoadFirstVariantPage,
            is LoadNextVariantPage -> Request.LoadVariants(
                categoryId = CategoryId(data.family.category.id),
                filters = this.data.filters,
                pagination = this.data.variants.pagination,
            )
            is LoadNextDetailedVariantPage -> Request.LoadNextDetailedVariantPage(
                categoryId = CategoryId(data.family.category.id),
                variants = this.data.variants,
                filters = this.data.filters,
                detailedVariants = this.data.detailedVariants,
            )
            is OpenApplicationAndPermission -> null
            is OpenAssemblyInstructions -> null
            is ShowDetailedVariant -> null
            is OpenDocuments -> null
            is OpenFilter -> null
            is OpenProductDescription -> null
            is OpenTechnicalData -> null
            is OpenVariant -> null
            is ShowLandscape -> null
            is ShowPortrait -> null
            is ShowRequestError -> null
            is BackPressed -> null
        }.exhaustive?.let { setOf(it) }
            ?: emptySet()

        /**
         * Navigation is derived from the state type; states that only load or display data
         * navigate nowhere.
         */
        override fun getNavigationAction(): NavigationAction? = when (this) {
            is BackPressed -> NavigationAction.GoBack.also {
                // leaving the screen resets the stored orientation to portrait
                initialScreenOrientation = ViewModelFragment.ScreenOrientation.Portrait
            }
            is OpenFilter -> openFilterDialogScreen(
                categoryFilterDialogStateData = data.categoryFilterDialogStateData,
                query = Query("*"),
                categoryId = CategoryId(data.family.category.id),
                filters = data.filters,
            )
            is OpenVariant -> if (data.expectsResult == true) {
                // Only an explicit true returns the variant to the calling activity; null or false
                // opens the variant screen instead.
                NavigationAction.FinishActivityWithResult(
                    result = productVariant,
                )
            } else {
                // The variant screen is always pushed in portrait, whatever the current
                // orientation.
                NavigationAction.PushNative(
                    fragment(),
                    orientation = ViewModelFragment.ScreenOrientation.Portrait,
                )
            }
            is OpenProductDescription ->
                NavigationAction.PushNative(
                    fragment(),
                )
            is OpenApplicationAndPermission ->
                NavigationAction.PushNative(
                    fragment(),
                )
            is OpenAssemblyInstructions ->
                NavigationAction.PushNative(
                    fragment(),
                )
            is OpenTechnicalData ->
                NavigationAction.PushNative(
                    fragment(),
                )
            is OpenDocuments ->
                NavigationAction.PushNative(
                    fragment(),
                )
            is Init,
            is LoadVariant,
            is LoadFirstVariantPage,
            is LoadNextVariantPage,
            is LoadNextDetailedVariantPage,
            is ShowDetailedVariant,
            is ShowPortrait,
            is ShowLandscape,
            is ShowRequestError,
            -> null
        }

        /**
         * Parcelable so the state can be saved and restored together with the screen.
         */
        @Parcelize
        data class Init(
            override val data: Data,
        ) : State

    }

}
