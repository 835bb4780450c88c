/*
 * Drives a product-family screen as a feedback-system state machine: State.reduce maps each Event
 * to a new immutable State, each State names the Request it needs through requests() and the
 * screen change it causes through navigationAction, and effects turns a Request into a flow of
 * Events. Every State variant carries one shared Data snapshot holding the family, its display
 * entries and media, the accumulated variant search pages, the detailed-variant pages and the
 * filter selection. Portrait and landscape lead to different state variants, chosen by the
 * factories and by portraitOrLandscape from Data.screenOrientation. The object-level
 * initialScreenOrientation carries the last orientation between reductions and into InitCompleted.
 * A filter change clears both variant lists, advances pagination and enters LoadFirstVariantPage,
 * whose LoadVariants request refills the list from the new pagination.
 */
package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.graphql.ApolloRepository
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import android.os.Parcelable
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.Pagination
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.DisplayItem
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize
import de.daldarel.graphql.domain.Page
import java.io.Serializable
import de.daldarel.graphql.domain.Query
import de.daldarel.profiberaterapp.catalog.openFilterDialogScreen
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.util.extensions.exhaustive
import android.os.Parcel
import de.daldarel.profiberaterapp.catalog.model.BuildingMaterials
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import androidx.compose.runtime.Stable
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.TotalHits
import de.daldarel.graphql.domain.increment
import de.daldarel.graphql.domain.range
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.ProductApplicationsFragment
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment
import de.daldarel.profiberaterapp.catalog.product.ProductDescriptionFragment
import de.daldarel.profiberaterapp.catalog.product.ProductDocumentsFragment
import de.daldarel.profiberaterapp.catalog.product.ProductTechnicalDataFragment
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.resetAllFilter
import de.daldarel.profiberaterapp.catalog.resetFilter
import de.daldarel.profiberaterapp.util.compose.gallery.VideoId
import de.daldarel.profiberaterapp.util.subList
import de.pelnora.common.feedbacksystem.android.ViewModelFragment.ScreenOrientation
import kotlinx.parcelize.parcelableCreator

/**
 * Groups the screen's events, requests and states; initialScreenOrientation is its only mutable
 * member and is shared by every state instance.
 */
object NgProductFamilyViewModel {

    /**
     * Written by ScreenOrientationChanged, read when InitCompleted builds the first real data, and
     * reset to Portrait each time BackPressed's navigationAction is read, so it survives while
     * Init is still loading.
     */
    var initialScreenOrientation: ViewModelFragment.ScreenOrientation = ViewModelFragment.ScreenOrientation.Portrait

    /**
     * Exceptions from request.effects go to recover and are emitted as Event.Error.RequestError,
     * so collectors receive an error event in place of the exception.
     */
    fun effects(
        request: Request,
        apolloRepository: ApolloRepository,
        catalogService: CatalogService,
        stringResource: (Int) -> String
    ): InfallibleFlow<Event> = infallibleFlow(recover = { exception: Exception -> Event.Error.RequestError(exception) }) {
        // Runs the side effects of the given request and emits the resulting event
        request.effects(stringResource, apolloRepository, catalogService)(this)
    }

    /**
     * Bundles the request with its dependencies into a ProcessRequest, which effects then invokes
     * with the flow collector as its argument.
     */
    private fun Request.effects(
        stringResource: (Int) -> String,
        apolloRepository: ApolloRepository,
        catalogService: CatalogService,
    ) = ProcessRequest(this, stringResource, apolloRepository, catalogService)

    /**
     * Three branches: Data for successful loads, Error for failed requests and Ui for user or
     * lifecycle input; reduce handles each one explicitly.
     */
    sealed interface Event {

        sealed interface Data : Event {

            /**
             * Successful process of setting up the initial state, all necessary data to display this screen is now present
             */
            data class InitCompleted(
                val displayList: List<DisplayItem>,
                val medias: List<Media>,
            ) : Data

            /**
             * Successful fetch of a single product variant
             */
            data class VariantLoaded(val productVariant: ProductVariant?) : Data

            /**
             * Successfully loaded variants search result
             */
            data class VariantsLoaded(
                val searchFactFinderResult: SearchFactFinderNgVariants.Variants,
            ) : Data

            /**
             * Triple, containing the search attribute (TemplateLabel), the title of this attribute (TemplateItem.attribute.title), id of the variant
             */
            data class DetailedVariantsLoaded(
                val detailedVariants: State.Data.DetailedVariants,
                val attributeTitles: List<Triple<String, String, String>>,
                val variants: State.Data.Variants,
            ) : Data
        }

        // reduce turns this into ShowRequestError and keeps the current data, so the screen
        // content is not lost when a load fails.
        sealed interface Error : Event {

            /**
             * The server request for the given variant id ran into an error
             */
            data class RequestError(
                val exception: Exception,
            ) : Error
        }

        sealed interface Ui : Event {
            /**
             * Besides updating data, reduce stores this orientation in initialScreenOrientation so
             * a later InitCompleted uses it.
             */
            data class ScreenOrientationChanged(val orientation: ViewModelFragment.ScreenOrientation) : Ui

            /**
             * If filtersUpdated is set when the screen comes back, reduce clears the flag and
             * restarts loading from the first variant page.
             */
            data class ReturnedFromBackStack(val screenOrientation: ViewModelFragment.ScreenOrientation) : Ui

            // PORTRAIT

            sealed interface Portrait : Ui {
                /**
                 * The index is read with a plain list get on data.filters, so it must lie within
                 * that list.
                 */
                data class RemoveFilterClicked(val index: Int) : Ui.Portrait

                /**
                 * Removes one concrete filter element, unlike RemoveFilterClicked, which looks the
                 * element up by position.
                 */
                data class RemoveFilter(val factFinderNgFacetElementInput: FactFinderNgFacetElementInput) : Ui.Portrait

                /**
                 * Clears every filter and reloads the variant list from scratch.
                 */
                object RemoveAllFiltersClicked : Ui.Portrait

                /**
                 * The clicked entry decides which detail state assembleState builds.
                 */
                data class DisplayItemClicked(val item: DisplayItem) : Ui.Portrait

                /**
                 * Acted on only while in ShowPortrait; in any other state reduce returns the state
                 * unchanged.
                 */
                object NextVariantPage : Ui.Portrait

                /**
                 * Leads to LoadVariant for the current orientation, which requests that single
                 * variant.
                 */
                data class VariantItemClicked(val articleNumber: ArticleNumber) : Ui.Portrait
            }


            // LANDSCAPE

            sealed interface Landscape : Ui {
                /**
                 * Loads more only from ShowLandscape; from OpenFilter it returns to the show
                 * state, and elsewhere it is ignored.
                 */
                object NextDetailedVariantPage : Ui.Landscape

                /**
                 * The article number comes from the product's id through asArticleNumber.
                 */
                data class OpenProductVariant(val item: GetMultipleProductDetailsByIdQuery.Product) : Ui.Landscape

                /**
                 * Opens the ShowDetailedVariant dialog state; DetailedVariantDialogDismissed
                 * returns to the show state.
                 */
                data class DetailedVariantItemClicked(val item: GetMultipleProductDetailsByIdQuery.Product) : Ui.Landscape

                /**
                 * Returns to the show state for the current orientation, which in landscape may
                 * start a detailed page load when no detailed items exist.
                 */
                object DetailedVariantDialogDismissed : Ui.Landscape
            }

            /**
             * Leads to OpenFilter, whose navigationAction opens the filter dialog with the current
             * filters.
             */
            object FilterButtonClicked : Ui

            /**
             * A null result is treated as an empty filter list when compared with the current
             * filters.
             */
            data class OnFilterResult(val result: CategoryFilterViewModel.State.Data?) : Ui

            /**
             * Leads to BackPressed, whose navigationAction is GoBack.
             */
            object BackPressed : Ui
        }
    }

    /**
     * Each request is built by State.requests from the current state's data and holds only what
     * the effects need.
     */
    sealed interface Request : Equatable {
        /**
         * Issued only by the Init state to load the family's display data and media.
         */
        data class Init(val family: ProductFamily) : Request
        /**
         * Shared by LoadFirstVariantPage and LoadNextVariantPage; which page it fetches is decided
         * by the pagination already stored in the data.
         */
        data class LoadVariants(
            val categoryId: CategoryId,
            val filters: List<FactFinderNgFacetElementInput>,
            val variantsPagination: Pagination
        ) : Request

        /**
         * Carries both variant and detailed state so the effects can pick the ids of the current
         * detailed page.
         */
        data class LoadNextDetailedVariantPage(
            val categoryId: CategoryId,
            val variants: State.Data.Variants,
            val filters: List<FactFinderNgFacetElementInput>,
            val detailedVariants: State.Data.DetailedVariants
        ) : Request

        /**
         * Issued by both LoadVariant variants to fetch one variant by article number.
         */
        data class LoadVariant(val articleNumber: ArticleNumber) : Request
    }

    /**
     * Each variant holds the Data snapshot; reduce is shared by all of them, while requests and
     * navigationAction switch on the concrete type.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Builds the next state from this state's data and the event; apart from the write to
         * initialScreenOrientation it has no side effects.
         */
        override fun reduce(event: Event): State = when (event) {
            is Event.Data -> when (event) {
                is Event.Data.VariantLoaded -> event.productVariant.let {
                    // A missing variant leaves the user on the show state for the current
                    // orientation.
                    if (it == null) {
                        data.portraitOrLandscape()
                    } else {
                        // The factory picks the portrait or landscape OpenVariant from the data's
                        // orientation.
                        OpenVariant.factory(data, it)
                            ?: data.portraitOrLandscape()
                    }
                }
                is Event.Data.InitCompleted -> data.copy(
                    displayList = event.displayList,
                    medias = event.medias,
                    screenProperties = initialScreenOrientation.screenProperties(),
                    screenOrientation = initialScreenOrientation,
                ).incrementVariantsPage()
                    .portraitOrLandscape { LoadFirstVariantPage(it) }
                is Event.Data.VariantsLoaded -> data.copy(
                    variants = data.variants.update(
                        pageItems = event.searchFactFinderResult.items,
                        totalHits = event.searchFactFinderResult.totalHits,
                    ),
                    hasFacets = event.searchFactFinderResult.facets.isNotEmpty()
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
                    // New orientation and matching bar visibility are copied into the data and
                    // also stored globally.
                    data.copy(
                        screenProperties = event.orientation.screenProperties(),
                        screenOrientation = event.orientation,
                    ).also { initialScreenOrientation = it.screenOrientation }
                        .let {
                            // Init and LoadFirstVariantPage stay in their loading phase so their
                            // pending request still runs; Init even keeps its old data, relying on
                            // the stored global orientation being applied by InitCompleted. Any
                            // other state is re-derived, so turning to landscape with no detailed
                            // items starts a detailed page load.
                            if (this is Init) this
                            else if (this is LoadFirstVariantPage) LoadFirstVariantPage(it)
                            else it.portraitOrLandscape()
                        }
                }
                is Event.Ui.ReturnedFromBackStack -> data.copy(
                    screenProperties = event.screenOrientation.screenProperties(),
                    screenOrientation = event.screenOrientation,
                )
                    .let {
                        // filtersUpdated is set by OnFilterResult when the filters changed; it is
                        // cleared here so the reload happens once, not on every return.
                        if (it.filtersUpdated) {
                            it.copy(filtersUpdated = false)
                                .resetItems()
                                .incrementVariantsPage()
                                .let { nextData -> LoadFirstVariantPage(nextData) }
                        } else {
                            // No filter change: only the layout follows the new orientation.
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
                        // Captures the current data before building the state for the variant
                        // load.
                        val currentData = data
                        // Chooses the portrait or landscape LoadVariant from the data's
                        // orientation.
                        LoadVariant.factory(
                            data = currentData,
                            articleNumber = event.item.asArticleNumber(),
                        )
                    }
                }
                is Event.Ui.Portrait -> when (event) {
                    is Event.Ui.Portrait.DisplayItemClicked ->
                        data.assembleState(displayItem = event.item)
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
                            // Null once all hits are loaded; for example 40 items with totalHits
                            // 40 gives null, while 20 of 45 gives a copy with the next page.
                            val nextVariants = this.data.variants.nextPageOrNull()
                            // With no further page the state stays ShowPortrait and no request is
                            // sent.
                            if (nextVariants != null) {
                                // Reads the current data so the new variants can be copied into
                                // it.
                                val currentData = this.data
                                val nextData = currentData.copy(variants = nextVariants)
                                // The advanced pagination is stored in the data first, because
                                // requests() sends data.variants.pagination.
                                LoadNextVariantPage(data = nextData)
                            } else {
                                // All hits are already loaded, so the state is returned unchanged.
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
                    // Reads the current data once for both branches below.
                    val currentData = data
                    // The new filters come from the dialog result; a missing result counts as no
                    // filters.
                    val filters = event.result?.factFinderNgParams?.filters
                        ?: emptyList()
                    // Unchanged filters only record the dialog state, with no reload.
                    if (currentData.filters == filters) {
                        // Keeps the dialog state so reopening the filter shows the same selection.
                        currentData.copy(
                            categoryFilterDialogStateData = event.result,
                        )
                            .portraitOrLandscape()
                    } else {
                        // Changed filters recompute their titles, clear both variant lists and
                        // advance pagination before loading; filtersUpdated stays true in the
                        // data, so a later ReturnedFromBackStack clears it and starts another
                        // first-page load.
                        currentData.copy(
                            categoryFilterDialogStateData = event.result,
                            filters = filters,
                            filterTitles = filters.asTitles(),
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
                        title = RequestErrorTitle("Request error"),
                        message = RequestErrorMessage(event.exception.message ?: ""),
                    ),
                )
            }
        }.exhaustive()

        /**
         * The snapshot every state variant carries and passes on when moving to the next state.
         */
        val data: Data

        /**
         * Yields at most one request: each loading state maps to its request, every display or
         * navigation state to null, and null becomes an empty set.
         */
        override fun requests(): Set<Request> = when (this) {
            is Init -> Request.Init(family = data.family)
            is LoadVariant -> Request.LoadVariant(articleNumber = articleNumber)
            is LoadFirstVariantPage,
            is LoadNextVariantPage -> Request.LoadVariants(
                categoryId = CategoryId(data.family.category.id),
                filters = this.data.filters,
                variantsPagination = this.data.variants.pagination,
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
        }.exhaustive()?.let { setOf(it) }
            ?: emptySet()

        /**
         * A computed getter, so the BackPressed branch resets initialScreenOrientation each time
         * the property is read, not once.
         */
        override val navigationAction: NavigationAction? get() = when (this) {
            is BackPressed -> NavigationAction.GoBack.also {
                // leaving the screen resets the stored orientation to portrait
                initialScreenOrientation = ViewModelFragment.ScreenOrientation.Portrait
            }
            is OpenFilter -> data.categoryFilterDialogStateData.openFilterDialogScreen(
                query = Query("*"),
                categoryId = CategoryId(data.family.category.id),
                filters = data.filters,
            )
            is OpenVariant -> if (data.expectsResult.value == true) {
                // A true expectsResult returns the variant to the calling activity instead of
                // showing it.
                NavigationAction.FinishActivityWithResult(
                    result = productVariant,
                )
            } else {
                // The pushed variant screen is always shown in portrait, whatever the current
                // orientation.
                NavigationAction.PushNative(
                    fragment(),
                    screenOrientation = ViewModelFragment.ScreenOrientation.Portrait,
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
         * Entry state; its only request is Request.Init for the family.
         */
        @Parcelize
        data class Init(
            override val data: Data,
        ) : State


        /**
         * Every field except family has a default, so a fresh screen starts from Data(family) with
         * empty lists, no filters, portrait orientation and no expected result.
         */
        @Parcelize
        data class Data(
            val family: ProductFamily,
            val displayList: List<DisplayItem> = emptyList(),
            val medias: List<Media> = emptyList(),
            val variants: Variants = Variants(),
            val detailedVariants: DetailedVariants = DetailedVariants(),
            val attributeTitles: List<Triple<String, String, String>> = emptyList(),
            val filters: List<FactFinderNgFacetElementInput> = emptyList(),
            val filterTitles: List<String> = emptyList(),
            val filtersUpdated: Boolean = false,
            val hasFacets: Boolean = false,
            val categoryFilterDialogStateData: CategoryFilterViewModel.State.Data? = null,
            val screenProperties: ScreenProperties = ScreenProperties(true, true, false),
            val screenOrientation: ViewModelFragment.ScreenOrientation = ViewModelFragment.ScreenOrientation.Portrait,
            val expectsResult: ExpectsResult = ExpectsResult(null)
        ) : Parcelable {

            /**
             * Which bars the host shows; derived from the orientation through screenProperties().
             */
            @Parcelize
            data class ScreenProperties(
                val showTopBar: Boolean = true,
                val showBottomBar: Boolean = true,
                val showHamburgerMenu: Boolean = false
            ) : Parcelable {

                companion object {
                    /**
                     * Portrait shows both bars; the hamburger menu is off in both presets.
                     */
                    val portrait = ScreenProperties(showTopBar = true, showBottomBar = true)
                    /**
                     * Landscape hides both bars to give the table the full screen.
                     */
                    val landscape = ScreenProperties(showTopBar = false, showBottomBar = false)
                }

            }

            /**
             * items grow page by page through update; pagination holds the current page and
             * totalHits; pageReloadRequired is set by incrementPage and cleared by update with
             * page items.
             */
            @Parcelize
            data class Variants(
                val items: List<SearchFactFinderNgVariants.VariantValuesObject> = emptyList(),
                val pagination: Pagination = Pagination(),
                val pageReloadRequired: Boolean = false
            ) : Parcelable

            // Variant details loaded page by page
            @Parcelize
            data class DetailedVariants(
                val items: List<GetMultipleProductDetailsByIdQuery.Product> = emptyList(),
                val page: Page = Page(0)
            ) : Parcelable
        }

        /**
         * Portrait and landscape variants differ only in type; the overrides just forward to the
         * State interface defaults.
         */
        sealed class BackPressed : State {
            @Parcelize
            data class Portrait(override val data: Data) : BackPressed()

            @Parcelize
            data class Landscape(override val data: Data) : BackPressed()

            companion object {
                /**
                 * Picks the variant from the data's orientation.
                 */
                fun factory(data: Data): BackPressed =
                    when (data.screenOrientation) {
                        is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data)
                        is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data)
                    }
            }

            override val navigationAction: NavigationAction?
                get() = super.navigationAction
            override fun reduce(event: Event) = super<State>.reduce(event)
            override fun requests(): Set<Request> = super<State>.requests()
        }

        /**
         * Entered after init or a filter change, with variants already cleared and pagination
         * advanced; requests LoadVariants.
         */
        @Parcelize
        data class LoadFirstVariantPage(override val data: Data) : State {
        }

        /**
         * Entered from ShowPortrait with pagination already advanced to the next page; issues the
         * same LoadVariants request as the first page.
         */
        @Parcelize
        data class LoadNextVariantPage(override val data: Data) : State {
        }

        /**
         * Entered with a data copy whose detailed page was already advanced by
         * nextDetailedPageOrNull.
         */
        @Parcelize
        data class LoadNextDetailedVariantPage(override val data: Data) : State {
        }

        /**
         * The article number to load; data is kept so the screen can return to its previous
         * content.
         */
        sealed interface LoadVariant : State {
            val articleNumber: ArticleNumber

            @Parcelize
            data class Portrait(
                override val data: Data,
                override val articleNumber: ArticleNumber
            ) : LoadVariant

            @Parcelize
            data class Landscape(
                override val data: Data,
                override val articleNumber: ArticleNumber
            ) : LoadVariant

            companion object {

                // Picks the variant state matching the current screen orientation
                fun factory(
                    data: Data,
                    articleNumber: ArticleNumber
                ): LoadVariant {
                    return when (data.screenOrientation) {
                        is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data, articleNumber)
                        is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data, articleNumber)
                    }
                }
            }
        }

        /**
         * Parcelable is written by hand; createFromParcel must read fields in exactly the order
         * writeToParcel writes them.
         */
        data class OpenApplicationAndPermission(
            override val data: Data,
            val title: Title,
            val applications: NamedLists.Content.Applications?,
            val materials: BuildingMaterials.Content?,
            val permissions: List<MediaItem.Image>?,
        ) : State, Parcelable {

            companion object {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<OpenApplicationAndPermission> = object : Parcelable.Creator<OpenApplicationAndPermission> {

                    // Null entries read from the parcel are kept in the list
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel) = OpenApplicationAndPermission(
                        data = parcelableCreator<Data>().createFromParcel(parcel),
                        title = parcelableCreator<Title>().createFromParcel(parcel),
                        applications = parcel.takeIf { it.readInt() != 0 }?.let { NamedLists.Content.Applications.CREATOR.createFromParcel(it) },
                        materials = parcel.takeIf { it.readInt() != 0 }?.let { parcelableCreator<BuildingMaterials.Content>().createFromParcel(it) },
                        permissions = parcel.takeIf { it.readInt() != 0 }?.run { List(readInt()) { readParcelable<MediaItem.Image>(OpenApplicationAndPermission::class.java.classLoader) } as List<MediaItem.Image> },
                    )
                    // Creates an empty array of the given size, as Parcelable.Creator requires.
                    override fun newArray(size: Int): Array<OpenApplicationAndPermission?> = arrayOfNulls(size)
                }
            }

            /**
             * No special content, such as file descriptors, is written.
             */
            override fun describeContents(): Int = 0

            /**
             * Order is data, title, then a 0 or 1 presence marker before applications and
             * materials, then for permissions a marker, the count and each item; null permissions
             * write just 0, two images write 1, 2 and both items.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                title.writeToParcel(parcel, flags)
                if (applications == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    applications.writeToParcel(parcel, flags)
                }
                if (materials == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    materials.writeToParcel(parcel, flags)
                }
                if (permissions == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(permissions.size)
                    permissions.forEach { parcel.writeParcelable(it, flags) }
                }
            }
        }

        /**
         * Parcelable is written by hand because the images list is nested; reader and writer must
         * keep the same field order.
         */
        data class OpenAssemblyInstructions(
            override val data: Data,
            val title: Title,
            val operationPrinciple: NamedLists.Content.OperatingPrinciple?,
            val images: List<List<MediaItem.Image>>,
            val documents: List<Document>,
        ) : State, Parcelable {
            /**
             * Holds the CREATOR that Android looks up to rebuild this state from a parcel.
             */
            companion object {

                @Suppress("unused")
                @JvmField
                val CREATOR: Parcelable.Creator<OpenAssemblyInstructions> = object : Parcelable.Creator<OpenAssemblyInstructions> {

                    // Null entries read from the parcel are kept in the lists
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel) = OpenAssemblyInstructions(
                        data = parcelableCreator<Data>().createFromParcel(parcel),

                        title = parcelableCreator<Title>().createFromParcel(parcel),
                        operationPrinciple = parcel.takeIf { it.readInt() != 0 }?.let { NamedLists.Content.OperatingPrinciple.CREATOR.createFromParcel(it) },
                        images = List(parcel.readInt()) {
                            // The inner count precedes that inner list's items, matching how
                            // writeToParcel writes them.
                            List(parcel.readInt()) {
                                // Each image is read with this class's loader, mirroring
                                // writeParcelable.
                                parcel.readParcelable<MediaItem.Image>(OpenAssemblyInstructions::class.java.classLoader)
                            } as List<MediaItem.Image>
                        },
                        documents = List(parcel.readInt()) { parcelableCreator<Document>().createFromParcel(parcel) },
                    )

                    // Creates an empty array of the given size, as Parcelable.Creator requires.
                    override fun newArray(size: Int): Array<OpenAssemblyInstructions?> = arrayOfNulls(size)
                }
            }

            /**
             * No special content, such as file descriptors, is written.
             */
            override fun describeContents(): Int = 0

            /**
             * operationPrinciple gets a presence marker; images are written as the outer count,
             * then each inner count and its items; documents as a count and each document with no
             * markers. For example [[a, b], []] becomes 2, 2, a, b, 0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                title.writeToParcel(parcel, flags)
                if (operationPrinciple == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    operationPrinciple.writeToParcel(parcel, flags)
                }
                parcel.writeInt(images.size)
                images.forEach {
                    parcel.writeInt(it.size)
                    it.forEach { item -> parcel.writeParcelable(item, flags) }
                }
                parcel.writeInt(documents.size)
                documents.forEach { it.writeToParcel(parcel, flags) }
            }
        }

        /**
         * Holds the titled document lists shown on the pushed documents screen.
         */
        @Parcelize
        data class OpenDocuments(
            override val data: Data,
            val title: Title,
            val additionalDocuments: List<Document>,
            val permissions: List<Document.Permission>
        ) : State

        /**
         * Orientation-specific variants of the same filter step; navigationAction treats both
         * alike.
         */
        sealed interface OpenFilter : State {
            @Parcelize
            data class Landscape(override val data: Data) : OpenFilter

            @Parcelize
            data class Portrait(override val data: Data) : OpenFilter

            companion object {
                // Picks the filter state variant that matches the current screen orientation.
                fun factory(data: Data): OpenFilter {
                    return when (data.screenOrientation) {
                        is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data)
                        is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data)
                    }
                }
            }
        }

        /**
         * Holds the description sections shown on the pushed description screen.
         */
        @Parcelize
        data class OpenProductDescription(
            override val data: Data,
            val title: Title,
            val description: Description?,
            val features: NamedLists.Content.Features?,
            val advantages: NamedLists.Content.Advantages?,
            val properties: NamedLists.Content.Properties?,
        ) : State

        @Stable
        @Parcelize
        data class OpenTechnicalData(
            override val data: Data,
            val title: Title,
            val attributes: List<Product.Attribute>?,
            val lineDrawings: List<MediaItem.Image>?,
            val loadTables: List<Document>?
        ) : State

        /**
         * Holds the loaded variant that navigationAction either pushes or returns to the caller.
         */
        sealed interface OpenVariant : State {
            val productVariant: ProductVariant

            companion object {
                // Picks the variant state matching the current screen orientation.
                fun factory(data: Data, productVariant: ProductVariant): OpenVariant =
                        when (data.screenOrientation) {
                            is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data, productVariant)
                            is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data, productVariant)
                        }
            }

            /**
             * Parcels data then productVariant; the Creator below reads them back in the same
             * order.
             */
            data class Portrait(
                    override val data: Data,
                    override val productVariant: ProductVariant
            ) : State.OpenVariant {

                /**
                 * No special content, such as file descriptors, is written.
                 */
                override fun describeContents(): Int = 0
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    data.writeToParcel(parcel, flags)
                    productVariant.writeToParcel(parcel, flags)
                }

                /**
                 * Exposes the Creator under the CREATOR name that Android looks up.
                 */
                companion object {
                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Portrait> = Creator()
                }

                /**
                 * Rebuilds the state by reading data first, then the variant.
                 */
                class Creator : Parcelable.Creator<Portrait> {
                    override fun createFromParcel(parcel: Parcel) =
                            Portrait(parcelableCreator<Data>().createFromParcel(parcel),
                                    parcelableCreator<ProductVariant>().createFromParcel(parcel))

                    /**
                     * Creates an empty array of the given size, as Parcelable.Creator requires.
                     */
                    override fun newArray(size: Int) = arrayOfNulls<Portrait>(size)
                }
            }

            /**
             * Same parcel layout as Portrait: data, then productVariant.
             */
            data class Landscape(
                    override val data: Data,
                    override val productVariant: ProductVariant
            ) : State.OpenVariant {

                /**
                 * No special content, such as file descriptors, is written.
                 */
                override fun describeContents(): Int = 0
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    data.writeToParcel(parcel, flags)
                    productVariant.writeToParcel(parcel, flags)
                }

                /**
                 * Exposes the Creator under the CREATOR name that Android looks up.
                 */
                companion object {
                    @JvmField
                    @Suppress("unused")
                    val CREATOR: Parcelable.Creator<Landscape> = Creator()
                }

                /**
                 * Reads data first, then the variant.
                 */
                class Creator : Parcelable.Creator<Landscape> {
                    override fun createFromParcel(parcel: Parcel) =
                            Landscape(parcelableCreator<Data>().createFromParcel(parcel),
                                    parcelableCreator<ProductVariant>().createFromParcel(parcel))

                    /**
                     * Creates an empty array of the given size, as Parcelable.Creator requires.
                     */
                    override fun newArray(size: Int) = arrayOfNulls<Landscape>(size)
                }
            }
        }

        /**
         * Resting portrait state; the parcel holds only data.
         */
        data class ShowPortrait(
                override val data: Data
        ) : State {

            /**
             * No special content, such as file descriptors, is written.
             */
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            /**
             * Exposes the Creator under the CREATOR name that Android looks up.
             */
            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowPortrait> = Creator()
            }

            /**
             * Rebuilds the state from the parcelled data alone.
             */
            class Creator : Parcelable.Creator<ShowPortrait> {
                override fun createFromParcel(parcel: Parcel) =
                        ShowPortrait(parcelableCreator<Data>().createFromParcel(parcel))

                /**
                 * Creates an empty array of the given size, as Parcelable.Creator requires.
                 */
                override fun newArray(size: Int) = arrayOfNulls<ShowPortrait>(size)
            }
        }

        /**
         * Resting landscape state; the parcel holds only data.
         */
        data class ShowLandscape(
                override val data: Data
        ) : State {

            /**
             * No special content, such as file descriptors, is written.
             */
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
            }

            /**
             * Exposes the Creator under the CREATOR name that Android looks up.
             */
            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowLandscape> = Creator()
            }

            /**
             * Rebuilds the state from the parcelled data alone.
             */
            class Creator : Parcelable.Creator<ShowLandscape> {
                override fun createFromParcel(parcel: Parcel) =
                        ShowLandscape(parcelableCreator<Data>().createFromParcel(parcel))

                /**
                 * Creates an empty array of the given size, as Parcelable.Creator requires.
                 */
                override fun newArray(size: Int) = arrayOfNulls<ShowLandscape>(size)
            }
        }

        /**
         * Dialog state for one detailed variant; the item is written with writeParcelable after
         * data.
         */
        data class ShowDetailedVariant(
                override val data: Data,

                val item: GetMultipleProductDetailsByIdQuery.Product
        ) : State {

            /**
             * No special content, such as file descriptors, is written.
             */
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                parcel.writeParcelable(item, flags)
            }

            /**
             * Exposes the Creator under the CREATOR name that Android looks up.
             */
            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowDetailedVariant> = Creator()
            }

            /**
             * Reads data, then the item; the non-null assertion throws if the parcel held a null
             * item.
             */
            class Creator : Parcelable.Creator<ShowDetailedVariant> {
                override fun createFromParcel(parcel: Parcel) =
                        ShowDetailedVariant(parcelableCreator<Data>().createFromParcel(parcel),
                                parcel.readParcelable(ShowDetailedVariant::class.java.classLoader)!!)

                /**
                 * Creates an empty array of the given size, as Parcelable.Creator requires.
                 */
                override fun newArray(size: Int) = arrayOfNulls<ShowDetailedVariant>(size)
            }
        }

        /**
         * Shows the error content over the kept data; the content is parcelled with
         * writeParcelable.
         */
        data class ShowRequestError(
                override val data: Data,

                val requestError: RequestErrorContent
        ) : State {

            /**
             * No special content, such as file descriptors, is written.
             */
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                parcel.writeParcelable(requestError, flags)
            }

            /**
             * Exposes the Creator under the CREATOR name that Android looks up.
             */
            companion object {
                @JvmField
                @Suppress("unused")
                val CREATOR: Parcelable.Creator<ShowRequestError> = Creator()
            }

            /**
             * Reads data, then the error content; a null error content makes the non-null
             * assertion throw.
             */
            class Creator : Parcelable.Creator<ShowRequestError> {
                override fun createFromParcel(parcel: Parcel) =
                        ShowRequestError(parcelableCreator<Data>().createFromParcel(parcel),
                                parcel.readParcelable(ShowRequestError::class.java.classLoader)!!)

                /**
                 * Creates an empty array of the given size, as Parcelable.Creator requires.
                 */
                override fun newArray(size: Int) = arrayOfNulls<ShowRequestError>(size)
            }
        }
    }
}

/**
 * Replaces both lists with defaults, which also resets pagination and the reload flag; callers
 * then call incrementVariantsPage before loading.
 */
private fun NgProductFamilyViewModel.State.Data.resetItems(): NgProductFamilyViewModel.State.Data =
    copy(
        variants = NgProductFamilyViewModel.State.Data.Variants(),
        detailedVariants = NgProductFamilyViewModel.State.Data.DetailedVariants(),
    )

/**
 * Advances the pagination and marks the page for reload, so the next LoadVariants fetches it.
 */
private fun NgProductFamilyViewModel.State.Data.incrementVariantsPage(): NgProductFamilyViewModel.State.Data =
    copy(variants = variants.incrementPage())

/**
 * The ids of the items on the given page, for the detail lookup.
 */
internal fun NgProductFamilyViewModel.State.Data.Variants.pageVariantsIds(page: Page): List<Id> =
    pageVariantsItems(page).map { it.id }

/**
 * Slices the accumulated items for one page; the bounds come from pagination.range with the page
 * number and the current item count, passed to this project's subList helper.
 */
fun NgProductFamilyViewModel.State.Data.Variants.pageVariantsItems(page: Page): List<SearchFactFinderNgVariants.VariantValuesObject> =
    items.subList(
        pagination.range(page.value, items.size)
    )

/**
 * Calls reload only when pageReloadRequired is set, meaning incrementPage ran after the last
 * update; otherwise the current variants are returned without a request.
 */
internal suspend fun NgProductFamilyViewModel.State.Data.Variants.reloadVariantsIfNecessary(
    reload: suspend () -> NgProductFamilyViewModel.State.Data.Variants,
): NgProductFamilyViewModel.State.Data.Variants =
    if (pageReloadRequired) {
        reload()
    } else {
        this
    }

/**
 * Builds the description screen from this state's fields for PushNative.
 */
fun NgProductFamilyViewModel.State.OpenProductDescription.fragment(): ProductDescriptionFragment =
    ProductDescriptionFragment.newInstance(
        title,
        description,
        features,
        advantages,
        properties,
    )

/**
 * Passes the unwrapped applications value, which may be null.
 */
fun NgProductFamilyViewModel.State.OpenApplicationAndPermission.fragment(): ProductApplicationsFragment =
    ProductApplicationsFragment.newInstance(
        title,
        applications?.value,
        materials,
        permissions,
    )

/**
 * Passes the plain title value rather than the Title wrapper.
 */
fun NgProductFamilyViewModel.State.OpenAssemblyInstructions.fragment(): ProductAssemblyFragment =
    ProductAssemblyFragment.newInstance(
        title.value,
        operationPrinciple,
        images,
        documents,
    )

/**
 * Builds the technical data screen from this state's nullable lists.
 */
fun NgProductFamilyViewModel.State.OpenTechnicalData.fragment(): ProductTechnicalDataFragment =
    ProductTechnicalDataFragment.newInstance(
        title,
        attributes,
        lineDrawings,
        loadTables,
    )

/**
 * Builds the documents screen from the additional and permission documents.
 */
fun NgProductFamilyViewModel.State.OpenDocuments.fragment(): ProductDocumentsFragment =
    ProductDocumentsFragment.newInstance(
        title,
        additionalDocuments,
        permissions,
    )

/**
 * Shows the single loaded variant.
 */
fun NgProductFamilyViewModel.State.OpenVariant.fragment(): ProductVariantFragment =
    ProductVariantFragment.newInstance(
        productVariant,
    )

/**
 * Casts the family to Product; a family that is not a Product throws ClassCastException.
 */
fun ProductFamily.displayList(getString: (stringResId: Int) -> String): List<DisplayItem> =
    (this as Product).displayList(getString)

/**
 * Same cast as displayList, then collects the product's images and videos.
 */
fun ProductFamily.medias(): List<Media> =
    (this as Product).medias()

/**
 * Builds the menu entries in a fixed order, adding each only when the product has content for that
 * section, so an empty section never shows an entry.
 */
fun Product.displayList(getString: (stringResId: Int) -> String): List<DisplayItem> =
    mutableListOf<DisplayItem>().apply {
        // Description shows if there is non-blank text or at least one advantages entry.
        if (
            !description.isNullOrBlank() || productInfo.advantages?.content?.firstOrNull() != null
        ) {
            add(DisplayItem.ProductDescription(getString(R.string.product_family_product_description)))
        }
        // Applications need a first entry; materials only need non-null content; any permission
        // logo is enough.
        if (
            productInfo.applications?.content?.firstOrNull() != null ||
            productInfo.materials?.content != null ||
            productInfo.permissionLogos.isNotEmpty()
        ) {
            add(DisplayItem.ApplicationAndPermission(getString(R.string.product_family_application_and_permission)))
        }
        // Needs a first operating principle entry or any assembly image.
        if (productInfo.operatingPrinciple?.content?.firstOrNull() != null || productInfo.assemblyImages.isNotEmpty()) {
            add(DisplayItem.AssemblyInstructions(getString(R.string.product_family_assembly_instructions)))
        }
        // Only a ProductVariant can get technical data; any of attributes, line drawings or load
        // tables being non-empty qualifies.
        if ((this@displayList is ProductVariant) && (
                attributes?.any() == true ||
                    lineDrawings?.any() == true ||
                    loadTables?.any() == true
                )
        ) {
            add(DisplayItem.TechnicalData(getString(R.string.product_technical_data_title)))
        }
        // Either additional documents or permission documents enable the download entry.
        if (productInfo.additionalDocuments.isNotEmpty() || productInfo.permissions.isNotEmpty()) {
            add(DisplayItem.Documents(getString(R.string.product_family_download_documents)))
        }
    }

/**
 * Puts all images first, then inserts the videos as one block.
 */
fun Product.medias(): List<Media> =
    mutableListOf<Media>().apply {
        addAll(
            productInfo.images.map {
                Media.Image(url = it.url)
            },
        )
        // videos follow the first image, or lead the list if there are no images
        val indexOfVideos = if (isNotEmpty()) 1 else 0
        // For images [A, B] and videos [V1, V2] the result is [A, V1, V2, B]; with no images it is
        // just [V1, V2].
        addAll(
            indexOfVideos,
            productInfo.videos.map {
                Media.Youtube(
                    thumbnailUrl = it.thumbnailUrl,
                    videoId = VideoId(it.videoId),
                )
            },
        )
    }

/**
 * Maps a clicked display entry to the matching Open state, filled from the family; for the named
 * lists only the first content entry is used.
 */
fun NgProductFamilyViewModel.State.Data.assembleState(displayItem: DisplayItem): NgProductFamilyViewModel.State =
    when (displayItem) {
        is DisplayItem.ProductDescription -> {
            // Features, advantages and properties each take the first entry of their list, or null
            // when it is missing or empty.
            NgProductFamilyViewModel.State.OpenProductDescription(
                data = this,
                title = Title(displayItem.name),
                description = Description(family.description),
                features = family.productInfo.features?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Features),
                advantages = family.productInfo.advantages?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Advantages),
                properties = family.productInfo.properties?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Properties),
            )
        }

        is DisplayItem.ApplicationAndPermission -> {
            // Materials keep their whole content, unlike applications, which take only the first
            // entry.
            NgProductFamilyViewModel.State.OpenApplicationAndPermission(
                data = this,
                title = Title(displayItem.name),
                applications = family.productInfo.applications?.content?.firstOrNull()
                    ?.let(NamedLists.Content::Applications),
                materials = family.productInfo.materials?.content,
                permissions = family.productInfo.permissionLogos,
            )
        }

        is DisplayItem.AssemblyInstructions -> {
            // Carries the first operating principle entry, the assembly images and the assembly
            // manuals.
            NgProductFamilyViewModel.State.OpenAssemblyInstructions(
                data = this,
                title = Title(displayItem.name),
                operationPrinciple = family.productInfo.operatingPrinciple?.content?.firstOrNull()
                    ?.let(NamedLists.Content::OperatingPrinciple),
                images = family.productInfo.assemblyImages,
                documents = family.productInfo.assemblyManuals,
            )
        }

        is DisplayItem.TechnicalData -> {
            // Technical data is taken straight from the family's attributes, line drawings and
            // load tables.
            NgProductFamilyViewModel.State.OpenTechnicalData(
                data = this,
                title = Title(displayItem.name),
                attributes = family.attributes,
                lineDrawings = family.lineDrawings,
                loadTables = family.loadTables,
            )
        }

        is DisplayItem.Documents -> {
            // Each permission is wrapped as a Document.Permission.
            NgProductFamilyViewModel.State.OpenDocuments(
                data = this,
                title = Title(displayItem.name),
                additionalDocuments = family.productInfo.additionalDocuments,
                permissions = family.productInfo.permissions.map(Document::Permission),
            )
        }
    }.exhaustive()

/**
 * Appends a freshly loaded page, stores the latest total and clears the reload flag; 20 items plus
 * 20 page items gives 40.
 */
fun NgProductFamilyViewModel.State.Data.Variants.update(
    pageItems: List<SearchFactFinderNgVariants.VariantValuesObject>,
    totalHits: TotalHits,
): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        items = items + pageItems,
        pagination = pagination.copy(totalHits = totalHits),
        pageReloadRequired = false,
    )

/**
 * A null variants object counts as having no items.
 */
fun NgProductFamilyViewModel.State.Data.Variants?.itemsOrEmptyList(): List<SearchFactFinderNgVariants.VariantValuesObject> =
    this?.items.orEmpty()

/**
 * Appends another Variants object's items and keeps this object's pagination and reload flag.
 */
fun NgProductFamilyViewModel.State.Data.Variants.update(
    variants: NgProductFamilyViewModel.State.Data.Variants?,
): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        items = items + variants.itemsOrEmptyList(),
        pagination = pagination,
    )

/**
 * Besides advancing pagination, it flags the page so reloadVariantsIfNecessary fetches it.
 */
fun NgProductFamilyViewModel.State.Data.Variants.incrementPage(): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        pagination = pagination.increment(),
        pageReloadRequired = true,
    )

/**
 * Advances only while fewer items are loaded than totalHits; 20 of 45 advances, 45 of 45 or 0 of 0
 * gives null.
 */
fun NgProductFamilyViewModel.State.Data.Variants.nextPageOrNull(): NgProductFamilyViewModel.State.Data.Variants? =
    takeIf { items.size < pagination.totalHits.value }?.incrementPage()

/**
 * Empties the items and keeps pagination and the reload flag as they are.
 */
internal fun NgProductFamilyViewModel.State.Data.Variants.reset(): NgProductFamilyViewModel.State.Data.Variants =
    copy(
        items = emptyList(),
        pagination = pagination,
    )

/**
 * Back to page 0 with no items.
 */
internal fun NgProductFamilyViewModel.State.Data.DetailedVariants.reset(): NgProductFamilyViewModel.State.Data.DetailedVariants =
    copy(page = Page(0), items = emptyList())

/**
 * Keeps detailed pages in step with variant pages, so detailed pages consume the already
 * downloaded variant pages before a new variant page is fetched. With variants on page 2 and
 * detailed on page 1, variants stay as they are and detailed moves to page 2.
 */
fun NgProductFamilyViewModel.State.Data.nextDetailedPageOrNull(): NgProductFamilyViewModel.State.Data? {
    val nextVariants: NgProductFamilyViewModel.State.Data.Variants? = when {
        // No variant page loaded yet, so the first one must be fetched as well.
        variants.pagination.page.value == 0 ->
            // this is to fetch first page next sate
            variants.incrementPage()

        // Variant pages are ahead, so the next detailed page can use items already held.
        variants.pagination.page.value > detailedVariants.page.value ->
            // if more data is available in the downloaded first page
            variants

        // Both pages match, so a new variant page is needed; null when all hits are loaded.
        variants.pagination.page.value == detailedVariants.page.value ->
            // if first page is already loaded
            variants.nextPageOrNull()

        else ->
            // error the data is not ordered
            null
    }
    // Whenever a next step exists the detailed page goes up by one; a null result means there is
    // nothing more to load.
    return nextVariants?.let {
        copy(
            variants = nextVariants,
            detailedVariants = detailedVariants.copy(page = detailedVariants.page.increment()),
        )
    }
}

/**
 * Wraps the advanced data in a loading state, or returns null when no next page exists.
 */
fun NgProductFamilyViewModel.State.Data.loadNextDetailedVariantPageState(): NgProductFamilyViewModel.State.LoadNextDetailedVariantPage? =
    nextDetailedPageOrNull()?.let(NgProductFamilyViewModel.State::LoadNextDetailedVariantPage)

/**
 * Picks the resting state for the current orientation; InitCompleted passes LoadFirstVariantPage
 * as onPortrait so portrait starts the variant load.
 */
internal fun NgProductFamilyViewModel.State.Data.portraitOrLandscape(
    onPortrait: (NgProductFamilyViewModel.State.Data) -> NgProductFamilyViewModel.State =
        { NgProductFamilyViewModel.State.ShowPortrait(it) },
): NgProductFamilyViewModel.State {
    return when (screenOrientation) {
        ScreenOrientation.Portrait -> {
            onPortrait(this)
        }

        ScreenOrientation.Landscape -> {
            // Landscape shows the detailed table, so with no detailed items it first tries to load
            // a page and falls back to ShowLandscape only when none can be loaded.
            if (detailedVariants.items.isEmpty()) {
                loadNextDetailedVariantPageState() ?: NgProductFamilyViewModel.State.ShowLandscape(this)
            } else {
                NgProductFamilyViewModel.State.ShowLandscape(this)
            }
        }
    }
}

/**
 * Clears every filter, then refreshes each facet in queryResultFacets with the elements of the
 * facet with the same field name in facets; a facet with no match ends up with no elements.
 */
internal fun NgProductFamilyViewModel.State.Data.resetFilters(): NgProductFamilyViewModel.State.Data {
    val newThis = resetAllFilters()

    val newCategoryFilterDialogStateData =
        newThis.categoryFilterDialogStateData?.let { categoryFilterStateData ->
            val newResultFacets = categoryFilterStateData.queryResultFacets.toMutableList()
            val listSize = newResultFacets.size
            // Walks by index so each entry is replaced in place in the mutable copy.
            for (i in 0 until listSize) {
                val facet = newResultFacets[i]
                // Matching uses associatedFieldName; the first match wins.
                val newElements = categoryFilterStateData.facets
                    .firstOrNull { newFacet ->
                        newFacet.factFinderNgFacetFragment.associatedFieldName == facet.factFinderNgFacetFragment.associatedFieldName
                    }
                    ?.factFinderNgFacetFragment
                    ?.elements
                    .orEmpty()
                // Keeps the facet and swaps only its elements.
                newResultFacets[i] = facet.copy(
                    factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                        elements = newElements,
                    ),
                )
            }
            categoryFilterStateData.copy(
                queryResultFacets = newResultFacets,
            )
        }

    return newThis.copy(
        categoryFilterDialogStateData = newCategoryFilterDialogStateData,
    )
}

/**
 * Empties filters and titles and lets the dialog state clear its own selection.
 */
private fun NgProductFamilyViewModel.State.Data.resetAllFilters() =
    copy(
        filters = emptyList(),
        filterTitles = emptyList(),
        categoryFilterDialogStateData = categoryFilterDialogStateData?.resetAllFilter(),
    )

/**
 * Removes one filter, then restores elements only for the facet with the same field name; if
 * facets has no such facet, the old elements are kept, unlike resetFilters(), which empties them.
 */
private fun NgProductFamilyViewModel.State.Data.resetFilter(
    filter: FactFinderNgFacetElementInput,
): NgProductFamilyViewModel.State.Data {
    // The dialog state removes the filter, and the filter list and titles are copied back from it.
    val newThis = resetFilters(filter)

    val newCategoryFilterDialogStateData =
        newThis.categoryFilterDialogStateData?.let { categoryFilterStateData ->
            val newResultFacets = categoryFilterStateData.queryResultFacets.map { facet ->
                if (filter.associatedFieldName == facet.factFinderNgFacetFragment.associatedFieldName) {
                    val newElements = categoryFilterStateData.facets
                        .firstOrNull { newFacet ->
                            newFacet.factFinderNgFacetFragment.associatedFieldName == filter.associatedFieldName
                        }
                        ?.factFinderNgFacetFragment
                        ?.elements
                        ?: facet.factFinderNgFacetFragment.elements
                    facet.copy(
                        factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(elements = newElements),
                    )
                } else {
                    facet
                }
            }
            categoryFilterStateData.copy(
                queryResultFacets = newResultFacets,
            )
        }

    return newThis.copy(
        categoryFilterDialogStateData = newCategoryFilterDialogStateData,
    )
}

/**
 * Takes the remaining filters from the dialog state after it removes the item; with no dialog
 * state the data is returned unchanged, so the filter list still holds the item.
 */
private fun NgProductFamilyViewModel.State.Data.resetFilters(filterItem: FactFinderNgFacetElementInput): NgProductFamilyViewModel.State.Data {
    val categoryFilterStateData = categoryFilterDialogStateData?.resetFilter(filterItem)
    return categoryFilterStateData?.let {
        copy(
            filters = categoryFilterStateData.factFinderNgParams.filters,
            categoryFilterDialogStateData = categoryFilterStateData,
            filterTitles = categoryFilterStateData.factFinderNgParams.filters.asTitles(),
        )
    } ?: this
}

/**
 * Only stores the new totalHits on the dialog state; the filters themselves stay as they are.
 */
private fun NgProductFamilyViewModel.State.Data.resetFilters(totalHits: TotalHits): NgProductFamilyViewModel.State.Data {
    val newCategoryFilterDialogStateData = categoryFilterDialogStateData?.copy(
        totalHits = totalHits,
    )
    return copy(
        categoryFilterDialogStateData = newCategoryFilterDialogStateData,
    )
}

/**
 * Maps each orientation to its shared ScreenProperties preset.
 */
fun ScreenOrientation.screenProperties(): NgProductFamilyViewModel.State.Data.ScreenProperties =
    when (this) {
        ScreenOrientation.Portrait ->
            NgProductFamilyViewModel.State.Data.ScreenProperties.portrait

        ScreenOrientation.Landscape ->
            NgProductFamilyViewModel.State.Data.ScreenProperties.landscape
    }

/**
 * The article number is the variant's id value.
 */
fun SearchFactFinderNgVariants.VariantValuesObject.asArticleNumber(): ArticleNumber =
    ArticleNumber(id.value)

/**
 * The article number is the product's id value.
 */
fun GetMultipleProductDetailsByIdQuery.Product.asArticleNumber(): ArticleNumber =
    ArticleNumber(id.value)

/**
 * One title per field name, cut at the first underscore; for fields Length_mm, Length_mm and
 * Material the titles are Length and Material, and a name without an underscore is kept whole.
 */
fun List<FactFinderNgFacetElementInput>.asTitles(): List<String> =
    this
        .distinctBy { input -> input.associatedFieldName }
        .map { input -> input.associatedFieldName.value.substringBefore("_") }
