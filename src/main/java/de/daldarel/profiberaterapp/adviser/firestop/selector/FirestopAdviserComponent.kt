/*
 * Builds a multi-page adviser screen. It stacks a query overview, a ViewPager of parameter pages
 * (grid or group children), a page indicator and a result-count button, with a no-results overlay
 * and two result screens drawn on top. State keeps the parameter states as Either values, and each
 * page child reads and writes only its own index. The UpdateRequest action, revertRecent and
 * resetFilter all run updateRequest: it asks the adviser service for counts, snapshots the last
 * parameters that gave results, rebuilds the pages and refreshes the title. Back navigation
 * removes one layer at a time, and page operations need render to have run first, because render
 * assigns the pager and the page accessors.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import arrow.core.Either

import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserGridComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserGroupComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent
import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FirestopAdvisedCategory
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviserConfiguration
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.tasks.TaskExtensions
import de.daldarel.profiberaterapp.util.sendEmail
import de.pelnora.common.util.EitherParceler
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.appCompatButton
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.extensions.fold
import de.pelnora.common.util.extensions.handleProgress
import de.pelnora.common.util.extensions.leftValueOrNull
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.rightValueOrNull
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight
import de.pelnora.common.util.extensions.toolbarHeight
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.fluxComponent

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

/**
 * Serves only as a namespace for the State, Action and ExecuteArgs types and for the factory that
 * wires them into a flux component.
 */
class FirestopAdviserComponent {

    /**
     * Parcelable through Parcelize; the type parcelers route the nullable cancellation source
     * through NullParceler and every Either value through EitherParceler.
     */
    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    @TypeParceler<Either<AdviserGridComponent.State, AdviserGroupComponent.State>, EitherParceler>()
    /**
     * Immutable snapshot for the store, apart from the var lists and queryState. page indexes
     * parameterStates for the title. lastSecureParameterStates is the snapshot from the last
     * request with results, and emptyParameterStates is what a filter reset restores. resultCount
     * and documentCount stay null until the first count response. visiblePages defaults to the
     * size of the parameterStates passed to the constructor.
     */
    data class State(
        override val processState: ProcessState,
        override val cancellation: CancellationTokenSource?,
        val page: Int,
        val firestopCategoriesSearchResultComponentState: FirestopCategoriesSearchResultComponent.State,
        val adviserSearchResultComponentState: FirestopSearchResultComponent.State,
        @Transient var parameterStates: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>> = emptyList(),
        @Transient var lastSecureParameterStates: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>> = emptyList(),
        @Transient var emptyParameterStates: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>> = emptyList(),
        val firestopRequest: AdviceRequest,
        val firestopProcess: FirestopAdviserConfiguration.FirestopProcess,
        val resultCount: Int?,
        val documentCount: Int?,
        val areTermsOfUseAccepted: Boolean,
        val updateRequestFailedCount: Int = 0,
        val adviserPageIndicatorComponent: AdviserPageIndicatorComponent.State = AdviserPageIndicatorComponent.State(0, 0),
        val visiblePages: Int = parameterStates.size,
        val visiblePagesChanged: Boolean = false
    ) : FluxComponent.TitledState, Parcelable, CancellationState<State> {

        // Lets the cancellable-operation helpers swap process state and cancellation source while
        // keeping every other field.
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
            copy(processState = processState, cancellation = cancellation)

        // Chooses by layer: an open product result screen wins, then the category result screen,
        // then the current parameter page. In that last case page must be a valid index into
        // parameterStates, otherwise the lookup throws.
        override val title: String
            get() = when {
                // Checked first because that screen is drawn above the category result screen.
                adviserSearchResultComponentState.renderComponent -> adviserSearchResultComponentState.title
                firestopCategoriesSearchResultComponentState.renderComponent -> firestopCategoriesSearchResultComponentState.title
                else -> parameterStates[page].fold(FluxComponent.TitledState::class.java).title
            }

        // Merges the request parameters of all pages into a single map of parameterId to valueId.
        // Duplicate ids keep the last value: a grid giving p1→v1 followed by a group giving p2→v2
        // and p1→v3 yields {p1→v3, p2→v2}. An empty parameterStates gives an empty request.
        fun firestopAdviseRequest(): AdviceRequest {
            return AdviceRequest(parameterStates
                .map { parameterState ->
                    parameterState
                        .fold(AdviserComponent.HasRequestParameters::class.java)
                        .requestParameters
                        .map { it.parameterId to it.valueId }
                }
                .flatten()
                .toMap()
            )
        }

        // Runs as a property initializer, so it is rebuilt from parameterStates and page each time
        // a State is constructed, copy included. A child state stored through the setter lasts
        // only until the next copy.
        @IgnoredOnParcel
        @Transient
        var queryState: QueryOverviewComponent.State =
            QueryOverviewComponent.State(parameterStates, page)
    }

    /**
     * Execute arguments required for executing action callbacks.
     */
    interface ExecuteArgs {
        /**
         * Its activity is used for dialogs, e-mail and update handling, its parent fragment
         * manager for popping the back stack, and it is also where result views are logged.
         */
        val fragment: Fragment
        /**
         * Passed only to the product search result child.
         */
        val catalogService: CatalogService
        /**
         * Serves the count and contact requests here and is handed to both result children.
         */
        val adviserService: AdviserService
    }

    sealed class Action : FluxComponent.Action {
        /**
         * Runs the layered back chain in goBack instead of leaving the screen straight away.
         */
        object GoBack : Action()

        /**
         * position counts pages, and a page is only built for a grid or a visible group, so the
         * position is mapped back to a parameterStates index before use.
         */
        class OnPageChanged(val position: Int) : Action()
        /**
         * Sent by the pager listener only when the user changes page to a new position;
         * programmatic resets to page 0 do not send it.
         */
        class OnPagerScrolled(val page: Int) : Action()

        /** Updates the request. */
        object UpdateRequest : Action()

        /** Updates the fragment's title. */
        object UpdateTitle : Action()

        /**
         * Restores the snapshot from the last request with results, then re-counts.
         */
        object RevertRecent : Action()

        /**
         * Only resume and back-press fragment events are handled; every other event is ignored.
         */
        class LifecycleAction(val action: FragmentAction) : Action()

        /** Loads the adviser. */
        object LoadAdviserIfNecessary : Action()
        /**
         * Dispatched by the no-results overlay.
         */
        object ContactByEmail : Action()

        /** Resets the search filter. */
        object ResetFilter : Action()
        /**
         * Dispatched in the middle of a reset; it does nothing in this component's own execute.
         */
        object OnFilterReset : Action()

        /** Notifies that the [currentTitle] has changed. */
        class ChangeTitle(val currentTitle: String) : Action()

        /**
         * Handled exactly like NextPage: only the page index in state goes up.
         */
        object OnStartButtonClicked : Action()

        /** Opens the search result screen. */
        object OpenResult : Action()

        /**
         * Only the category id is used, to open the product result screen.
         */
        class OpenProductFamily(val firestopAdvisedCategory: FirestopAdvisedCategory) : Action()

        /**
         * Tells the category result child to show itself after openResult has put the request into
         * its state.
         */
        object OpenAdviserFamilySearchResultComponent : Action()

        /** Configures the options menu. */
        class OnCreateStatefulMenu(val menu: Menu, val inflater: MenuInflater) : Action()

        /**
         * Raises page in state only; the ViewPager itself does not move.
         */
        object NextPage : Action()

        /**
         * Moves the pager directly. Because this is not flagged as programmatic, the listener may
         * then dispatch OnPagerScrolled.
         */
        class UpdatePage(val position: Int) : Action()

        /**
         * Leaves the screen by popping the parent fragment back stack. This is the last step of
         * goBack, reached from the first page.
         */
        object OnBackPressed : Action()
    }

    /**
     * Factory scope. The locals below are shared between render, the listener and the execute
     * handlers, and live as long as the created component.
     */
    companion object {
        /**
         * Creates a full instance of the FirestopAdviser [de.pelnora.common.util.flux.FluxComponent].
         */
        fun <RA, E : ExecuteArgs> createComponent(
            capacitor: FluxCapacitor<RA, E, State, Action>
        ): FluxComponent {
            // Set by resetFilter just before it moves the pager back to page 0. onPageSelected
            // clears it and skips OnPagerScrolled once; if the pager is already at 0, resetFilter
            // clears it itself, because no selection event fires then.
            var pageChangedProgrammatically = false
            // Assigned only inside render, so viewPagerLeft, updatePage and resetFilter throw if
            // they run before the first render.
            lateinit var adviserViewPager: ViewPager
            // Returns null until render binds it to the adapter, so createPagesIfNecessary cannot
            // build pages before then.
            var getPages: () -> List<FluxChildComponent<*>>? = { null }
            // Null until render, so both page builders do nothing before then.
            var setPages: ((List<FluxChildComponent<*>>) -> Unit)? = null
            // Last selected pager position, compared in onPageSelected to suppress repeated scroll
            // actions.
            var currentPage = 0

            // Category result child. It receives the fragment and adviser service, and its state
            // lives in firestopCategoriesSearchResultComponentState. A null handler result becomes
            // TaskExtensions.unit.
            val adviserFamilySearchResultFragment: FluxChildComponent<FirestopCategoriesSearchResultComponent.Action> =
                capacitor.createChildComponent(
                    { _, _: RA, args: E -> Unit to FirestopCategoriesSearchResultComponent.ExecuteArgs(args.fragment, args.adviserService) },
                    { childCapacitor: FluxCapacitor<Unit, FirestopCategoriesSearchResultComponent.ExecuteArgs<Fragment>, FirestopCategoriesSearchResultComponent.State, FirestopCategoriesSearchResultComponent.Action> ->
                        FirestopCategoriesSearchResultComponent.createComponent(childCapacitor)
                    },
                    { state: State -> state.firestopCategoriesSearchResultComponentState },
                    { state: State, child: FirestopCategoriesSearchResultComponent.State ->
                        state.copy(firestopCategoriesSearchResultComponentState = child)
                    },
                    { context, action -> FamilySearchResultActionForwarder(context, action) ?: TaskExtensions.unit }
                )
            // Product result child. It also gets the catalog service and render args carrying the
            // fragment, and it maps to adviserSearchResultComponentState.
            val adviserSearchResultComponent: FluxChildComponent<FirestopSearchResultComponent.Action> =
                capacitor.createChildComponent(
                    { _, _: RA, args: E -> FirestopSearchResultComponent.RenderArgs(args.fragment) to FirestopSearchResultComponent.ExecuteArgs(args.fragment, args.adviserService, args.catalogService) },
                    { childCapacitor: FluxCapacitor<FirestopSearchResultComponent.RenderArgs<Fragment>, FirestopSearchResultComponent.ExecuteArgs<Fragment>, FirestopSearchResultComponent.State, FirestopSearchResultComponent.Action> ->
                        FirestopSearchResultComponent.createComponent(childCapacitor)
                    },
                    { state: State -> state.adviserSearchResultComponentState },
                    { state: State, child: FirestopSearchResultComponent.State ->
                        state.copy(adviserSearchResultComponentState = child)
                    },
                    { context, action -> SearchResultActionHandler(context, action) ?: TaskExtensions.unit }
                )
            // The setter mutates the parent in place instead of copying, because queryState is a
            // body property rather than a constructor field.
            val queryOverviewComponent: FluxChildComponent<QueryOverviewComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, QueryOverviewComponent.State, QueryOverviewComponent.Action> -> QueryOverviewComponent.createComponent(childCapacitor, true) },
                    { state: State -> state.queryState },
                    { state: State, child: QueryOverviewComponent.State -> state.apply { queryState = child } },
                    { context, action -> QueryOverviewActionHandler(context, action) ?: TaskExtensions.unit }
                )
            // Page indicator child. Its handler result is used without a null fallback.
            val adviserPageIndicatorComponent: FluxChildComponent<AdviserPageIndicatorComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, AdviserPageIndicatorComponent.State, AdviserPageIndicatorComponent.Action> -> AdviserPageIndicatorComponent.createComponent(childCapacitor) },
                    { state: State -> state.adviserPageIndicatorComponent },
                    { state: State, child: AdviserPageIndicatorComponent.State ->
                        state.copy(adviserPageIndicatorComponent = child)
                    },
                    { context, action -> AdviserPageIndicatorActionHandler(context, action) }
                )

            // Bound to a fixed parameterStates index for its whole life. The getter throws if that
            // index holds a group instead of a grid, and the setter replaces only that one entry,
            // in a copied list.
            fun createGridComponent(position: Int): FluxChildComponent<AdviserGridComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, AdviserGridComponent.State, AdviserGridComponent.Action> -> AdviserGridComponent.createComponent(childCapacitor, 3) },
                    { parent: State -> parent.parameterStates[position].leftValueOrNull!! },
                    { parent: State, child: AdviserGridComponent.State ->
                        parent.copy(
                            parameterStates = parent.parameterStates.toMutableList().apply {
                                set(position, child.toLeft<AdviserGridComponent.State, AdviserGroupComponent.State>())
                            }
                        )
                    },
                    { context, action -> GridActionHandler(context, action) ?: TaskExtensions.unit }
                )

            // Mirror of createGridComponent for group states, and likewise throws if the index
            // holds a grid.
            fun createGroupComponent(position: Int): FluxChildComponent<AdviserGroupComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, AdviserGroupComponent.State, AdviserGroupComponent.Action> -> AdviserGroupComponent.createComponent(childCapacitor, 3) },
                    { parent: State -> parent.parameterStates[position].rightValueOrNull!! },
                    { parent: State, child: AdviserGroupComponent.State ->
                        parent.copy(
                            parameterStates = parent.parameterStates.toMutableList().apply {
                                set(position, child.toRight<AdviserGridComponent.State, AdviserGroupComponent.State>())
                            }
                        )
                    },
                    { context, action -> GroupActionHandler(context, action) }
                )

            // Makes a page for every entry, invisible groups included. createPagesIfNecessary uses
            // it.
            fun createParameterComponent(
                parameter: Either<AdviserGridComponent.State, AdviserGroupComponent.State>,
                position: Int
            ): Either<FluxChildComponent<AdviserGridComponent.Action>, FluxChildComponent<AdviserGroupComponent.Action>> {
                return parameter.fold({
                    createGridComponent(position).toLeft()
                }, {
                    createGroupComponent(position).toRight()
                })
            }

            // Returns null for invisible groups, so pages built from it line up with the
            // visible-index mapping in updateVisiblePage.
            fun createNullableParameterComponent(
                parameter: Either<AdviserGridComponent.State, AdviserGroupComponent.State>,
                position: Int
            ): Either<FluxChildComponent<AdviserGridComponent.Action>, FluxChildComponent<AdviserGroupComponent.Action>>? =
                parameter.fold({
                    // Grids are always paged.
                    createGridComponent(position).toLeft()
                }, {
                    // invisible groups get no page
                    if (it.isVisible) createGroupComponent(position).toRight() else null
                })

            // Does nothing before render (getPages gives null), when pages already exist, or when
            // there are no parameters.
            fun createPagesIfNecessary(state: State) {
                val pages = getPages()

                if (pages?.isEmpty() == true && state.parameterStates.isNotEmpty()) {
                    // create pages only if they do not already exist
                    setPages?.invoke(
                        state.parameterStates.mapIndexed { index, parameter ->
                            createParameterComponent(parameter, index).fold(FluxChildComponent::class.java)
                        }
                    )
                }
            }

            // Always replaces the adapter's pages, leaving out invisible groups. The adapter then
            // recreates every view, because getItemPosition returns POSITION_NONE.
            fun forceCreatePages(state: State) {
                val pages = state
                    .parameterStates
                    .mapIndexedNotNull { index, either ->
                        createNullableParameterComponent(either, index)
                            ?.fold(FluxChildComponent::class.java)
                    }
                setPages?.invoke(pages)
            }

            // Cancellable count refresh. It reads the request in the background, calls
            // selectorCount, stores the counts together with the merged request, snapshots
            // parameters that gave results, rebuilds the pages and updates the title. Any fault
            // increases updateRequestFailedCount.
            fun ExecutionContext<E, State, Action>.updateRequest(): Task<Unit> =
                executeCancellableOperation { token ->
                    store.read(Task.BACKGROUND_EXECUTOR) { RequestWithProcessType(it) }
                        .onSuccessResultTask(Task.BACKGROUND_EXECUTOR) { request ->
                            args.adviserService.selectorCount(request, token)
                        }
                        .onSuccessResultTask { response ->
                            store.transform { it.copy(resultCount = response.adviseCount, documentCount = response.pdfCount, firestopRequest = it.firestopAdviseRequest()) }
                        }
                        .onSuccessResultTask { state ->
                            store.transform {
                                // A null count counts as 0. Only a positive count makes the
                                // current parameters the revert target for RevertRecent and for
                                // the no-results back step.
                                if ((state.resultCount ?: 0) > 0) {
                                    it.copy(lastSecureParameterStates = it.parameterStates, updateRequestFailedCount = 0)
                                } else {
                                    // With zero results the previous snapshot is kept, so
                                    // reverting returns to the last combination that found
                                    // something.
                                    it
                                }
                            }
                        }
                        .onSuccessResultTask { state ->
                            forceCreatePages(state)
                            // Sent after the rebuild so the title reads from the updated page set.
                            dispatch(Action.UpdateTitle)
                        }
                        .continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) { task ->
                            if (task.isFaulted) {
                                // Counted only for faulted tasks; a successful count with results
                                // resets the counter to 0.
                                store.transform { it.copy(updateRequestFailedCount = it.updateRequestFailedCount + 1) }
                            }
                            Unit
                        }
                }

            // Handles OpenResult, which the result-count button sends.
            fun ExecutionContext<E, State, Action>.openResult() {
                // The transform hands the current request to the category result. The follow-up
                // runs after it whether it succeeded or failed.
                store.transform { state ->
                    state.copy(
                        firestopCategoriesSearchResultComponentState = state.firestopCategoriesSearchResultComponentState.copy(
                            request = state.firestopAdviseRequest()
                        )
                    )
                }.continueWith {
                    dispatch(Action.OpenAdviserFamilySearchResultComponent)
                    args.fragment.logEvent("adviser_view_results")
                }
            }

            // Keeps page and the indicator's currentPage in step, then sends the resulting title.
            // ChangeTitle itself does nothing in this component's execute.
            fun ExecutionContext<E, State, Action>.onPagerScrolled(page: Int) {
                store
                    .transform { state ->
                        state.copy(
                            page = page,
                            adviserPageIndicatorComponent = state.adviserPageIndicatorComponent.copy(currentPage = page)
                        )
                    }.onSuccessResult {
                        dispatch(Action.ChangeTitle(it.title))
                    }
            }

            // Maps the pager position to a parameter index among grids and visible groups, then
            // marks only that entry as visible to the user. For example, with [grid, hidden group,
            // visible group] the visible indices are [0, 2], so position 1 marks index 2. An
            // out-of-range position matches nothing, and every entry is cleared.
            fun ExecutionContext<E, State, Action>.updateVisiblePage(action: Action.OnPageChanged) {
                store.transform { state ->
                    val pageIndices = state.parameterStates.indices.filter { i ->
                        state.parameterStates[i].fold({ true }, { it.isVisible })
                    }
                    val selectedIndex = pageIndices.getOrNull(action.position)
                    state.copy(
                        parameterStates = state.parameterStates.mapIndexed { index, either ->
                            either.fold(
                                { Either.Left(it.copy(isVisibleToUser = index == selectedIndex)) },
                                { Either.Right(it.copy(isVisibleToUser = index == selectedIndex)) }
                            )
                        }
                    )
                }
            }

            // On the first page, leaves the screen. Otherwise it steps back one page, which fires
            // onPageSelected as a user change.
            fun ExecutionContext<E, State, Action>.viewPagerLeft() {
                if (adviserViewPager.currentItem == 0) {
                    dispatch(Action.OnBackPressed)
                } else {
                    adviserViewPager.currentItem = adviserViewPager.currentItem - 1
                }
            }

            // With no results (a null count counts as 0), back means reverting to the last
            // parameters that gave results, and the rest of the back chain is skipped. The
            // returned flag is true when it reverts.
            fun ExecutionContext<E, State, Action>.dismissNoResultComponent(): Task<Boolean> =
                store.read { it }.onSuccessResultTask { state ->
                    val resultCount = state.resultCount ?: 0
                    if (resultCount == 0) {
                        dispatch(Action.RevertRecent)
                        Task.forResult(true)
                    } else Task.forResult(false)
                }

            // Closes the product result screen if it is open. The flag is written inside the
            // transform and read in continueWith, so the result is delivered even if the transform
            // faults.
            fun ExecutionContext<E, State, Action>.dismissAdviserSearchResultComponent(): Task<Boolean> =
                TaskCompletionSource<Boolean>().apply {
                    var componentDismissed = false
                    store.transformInBackground { state ->
                        if (state.adviserSearchResultComponentState.renderComponent) {
                            componentDismissed = true
                            state.copy(
                                adviserSearchResultComponentState = state.adviserSearchResultComponentState.copy(
                                    renderComponent = false
                                )
                            )
                        } else {
                            state
                        }
                    }.continueWith {
                        setResult(componentDismissed)
                    }
                }.task

            // Same pattern for the category result screen.
            fun ExecutionContext<E, State, Action>.dismissAdviserFamilySearchResultComponent(): Task<Boolean> =
                TaskCompletionSource<Boolean>().apply {
                    var componentDismissed = false
                    store.transformInBackground { state ->
                        if (state.firestopCategoriesSearchResultComponentState.renderComponent) {
                            componentDismissed = true
                            state.copy(
                                firestopCategoriesSearchResultComponentState = state.firestopCategoriesSearchResultComponentState.copy(
                                    renderComponent = false
                                )
                            )
                        } else {
                            state
                        }
                    }.continueWith {
                        setResult(componentDismissed)
                    }
                }.task

            // Checks one layer at a time and stops at the first that applies: zero results revert,
            // then the product result closes, then the category result closes. Only when none
            // apply does it page left on the UI thread, or leave the screen from page 0.
            fun ExecutionContext<E, State, Action>.goBack(): Task<Unit> =
                dismissNoResultComponent().onSuccessResultTask { dismissed ->
                    when (dismissed) {
                        true -> {
                            Task.forResult(Unit)
                        }
                        false -> dismissAdviserSearchResultComponent().onSuccessResultTask { searchResultDismissed ->
                            if (searchResultDismissed) {
                                Task.forResult(Unit)
                            } else {
                                dismissAdviserFamilySearchResultComponent().onSuccessResult(Task.UI_THREAD_EXECUTOR) { familyDismissed ->
                                    if (!familyDismissed) viewPagerLeft()
                                }
                            }
                        }
                    }
                }

            // Runs only when the fragment's activity is a MainActivity; the reset chain is passed
            // as the block of its dialog.
            fun ExecutionContext<E, State, Action>.resetFilter() {
                val activity = args.fragment.activity as? MainActivity
                activity?.showDialog(R.string.adviser_filter_reset_title, R.string.adviser_filter_reset_text) {
                    // continueWith is used at both steps so the reset goes on whether or not
                    // either result screen was open.
                    dismissAdviserFamilySearchResultComponent().continueWith {
                        dismissAdviserSearchResultComponent().continueWith {
                            dispatch(Action.OnFilterReset)
                            // Restores emptyParameterStates and page 0. The flag is set before the
                            // pager moves, so that move is not reported as a user scroll.
                            store.transform { state ->
                                pageChangedProgrammatically = true
                                state.copy(page = 0, parameterStates = state.emptyParameterStates)
                            }.onSuccessResult(Task.UI_THREAD_EXECUTOR) { state ->
                                createPagesIfNecessary(state)
                                // Setting an unchanged currentItem fires no selection event, so
                                // the flag is cleared here instead.
                                if (adviserViewPager.currentItem == 0) {
                                    pageChangedProgrammatically = false
                                } else {
                                    adviserViewPager.currentItem = 0
                                }
                            }.onSuccess {
                                // Re-counts for the restored parameters; its pages are rebuilt by
                                // forceCreatePages.
                                updateRequest()
                            }
                        }
                    }
                }
            }

            // Sends ChangeTitle with the title of whatever layer is on top.
            fun ExecutionContext<E, State, Action>.updateTitle() {
                store.read {
                    it
                }.onSuccessResult {
                    dispatch(Action.ChangeTitle(it.title))
                }
            }

            // White-transparent layer stacked above the pages. It offers to revert to the last
            // parameters with results or to contact by e-mail.
            fun ViewManager.renderNoResultsOverlay(dispatcher: FluxDispatch<Action>) = verticalLayout {
                // swallows touches so the pages below stay inaccessible
                setOnTouchListener { _, _ -> true }
                visibility = View.GONE
                backgroundColorResource = R.color.colorWhiteTransparent
                gravity = Gravity.CENTER_HORIZONTAL
                horizontalPadding = dip(56)

                appCompatImageView {
                    imageResource = R.drawable.ic_magnifying_class
                }.lparams(dip(96), dip(96)) {
                    topMargin = context.toolbarHeight()
                }

                appCompatTextView {
                    textResource = R.string.adviser_no_results
                    gravity = Gravity.CENTER
                }.lparams(wrapContent, wrapContent) {
                    verticalMargin = dip(24)
                }

                appCompatButton {
                    textResource = R.string.adviser_reset
                    textColorResource = R.color.colorTextWhite
                    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
                    setCompoundDrawablesWithDefaultIntrinsicBounds(
                        context.tintVectorDrawable(R.drawable.ic_recent_history, android.R.color.white)
                    )
                    compoundDrawablePadding = dip(4)
                    horizontalPadding = dip(16)
                    // Does the same as the zero-result step of goBack.
                    setOnClickListener { dispatcher.dispatch(Action.RevertRecent) }
                }.lparams(wrapContent, wrapContent) {
                    bottomMargin = dip(40)
                }

                appCompatButton {
                    textResource = R.string.contact_email_title
                    textColorResource = R.color.colorTextWhite
                    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
                    setCompoundDrawablesWithDefaultIntrinsicBounds(
                        context.tintVectorDrawable(R.drawable.ic_mail, android.R.color.white)
                    )
                    compoundDrawablePadding = dip(4)
                    horizontalPadding = dip(16)
                    setOnClickListener { dispatcher.dispatch(Action.ContactByEmail) }
                }.lparams(wrapContent, wrapContent) {
                    bottomMargin = dip(40)
                }
            }

            // Wrapper for the category result child. It is added after the overlay, so it is drawn
            // above it.
            fun ViewManager.familySearchResultComponent() = frameLayout {
                fluxComponent(adviserFamilySearchResultFragment).lparams(matchParent, matchParent)
            }

            // Wrapper for the product result child. It is added last, so it sits on top of
            // everything.
            fun ViewManager.searchResultComponent() = frameLayout {
                fluxComponent(adviserSearchResultComponent).lparams(matchParent, matchParent)
            }

            // Run on resume. Pages and title are built only when parameter states are already
            // present in the store, and pages are created only if the adapter is still empty.
            fun ExecutionContext<E, State, Action>.loadAdviserIfNecessary() {
                store.readTask(Task.UI_THREAD_EXECUTOR) { state ->
                    when (state.parameterStates.isNotEmpty()) {
                        true -> store.read {
                            createPagesIfNecessary(it)
                            updateTitle()
                        }.toUnitTask()
                        false -> toUnitTask()
                    }
                }
            }

            // Before any request with results has stored a snapshot, this restores whatever
            // lastSecureParameterStates the State was built with (an empty list by default).
            fun ExecutionContext<E, State, Action>.revertRecent() {
                store.transform { state ->
                    state.copy(parameterStates = state.lastSecureParameterStates)
                }.onSuccessResultTask {
                    updateRequest().toUnitTask()
                }
            }

            // Puts the merged request, the category and the render flag into the product result
            // state. The show action is dispatched whether or not the transform succeeded.
            fun ExecutionContext<E, State, Action>.openProductFamily(firestopAdvisedCategoryId: String) {
                store.transform { state ->
                    state.copy(
                        adviserSearchResultComponentState = state.adviserSearchResultComponentState.copy(
                            request = state.firestopAdviseRequest(),
                            categoryId = firestopAdvisedCategoryId,
                            renderComponent = true
                        )
                    )
                }.continueWith {
                    adviserSearchResultComponent.dispatch(FirestopSearchResultComponent.Action.ShowFirestopSearchResultComponent)
                }
            }

            // Changes state only. The pager is not moved, and the indicator is not updated.
            fun ExecutionContext<E, State, Action>.goToNextPage() {
                store.transform { state ->
                    state.copy(page = state.page + 1)
                }
            }

            // Needs render to have assigned the pager. A change triggers onPageSelected like a
            // user swipe.
            fun updatePage(position: Int) {
                adviserViewPager.currentItem = position
            }

            // Sends the last checked request with the process type and opens an e-mail from the
            // contact form the service returns. Store progress tracks the whole operation.
            fun ExecutionContext<E, State, Action>.contactByEmail(): Task<Unit> =
                executeCancellableOperation { token ->
                    store.read { ContactByEmailRequestMapper(it) }
                        .onSuccessResultTask { request ->
                            args.adviserService.contact(request, token)
                        }
                        .onSuccessResult(Task.UI_THREAD_EXECUTOR) { contactForm ->
                            args.fragment.activity?.sendEmail(arrayOf(contactForm.email), contactForm.subject, contactForm.body)
                            // Returns Unit even when there is no activity and no e-mail is opened.
                            Unit
                        }
                        .continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) { }
                }.handleProgress(store)

            // render builds the view tree and binds the page accessors; execute maps each action
            // to a handler.
            return capacitor.createComponent(
                render = {
                    val renderContext = this
                    renderContext.frameLayout {
                        // Vertical column: overview, pager filling the remaining height,
                        // indicator, count button. The layers added after it in the frame are
                        // drawn on top of it.
                        verticalLayout {
                            fluxComponent(queryOverviewComponent).lparams(matchParent, wrapContent)
                            // A generated id gives the pager a unique view id, as ViewPager needs
                            // for its own state saving.
                            adviserViewPager = ankoView({ ViewPager(it) }, 0) {
                                id = View.generateViewId()
                                // Adapter for the pages. Assigning pages notifies the pager.
                                val pagesAdapter = object : PagerAdapter() {
                                    var pages: List<FluxChildComponent<*>> = emptyList()
                                        set(value) {
                                            field = value
                                            notifyDataSetChanged()
                                        }

                                    override fun getCount(): Int = pages.size

                                    // Makes the pager drop and recreate every page view on each
                                    // data change, so a rebuilt page list never reuses stale child
                                    // views.
                                    override fun getItemPosition(obj: Any): Int = POSITION_NONE

                                    // The object returned by instantiateItem is the page view
                                    // itself, as the cast in destroyItem also assumes.
                                    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

                                    override fun instantiateItem(container: ViewGroup, position: Int): Any =
                                        container.fluxComponent(pages[position])

                                    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                                        container.removeView(obj as View)
                                    }
                                }
                                adapter = pagesAdapter
                                // Binds the factory-level accessors to this adapter instance;
                                // before this they give null and do nothing.
                                getPages = { pagesAdapter.pages }
                                setPages = { pagesAdapter.pages = it }
                                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                                    // Always reports the position for visibility updates. A scroll
                                    // action follows only for a user change to a new position, and
                                    // the programmatic flag is consumed at most once.
                                    override fun onPageSelected(position: Int) {
                                        renderContext.dispatch(Action.OnPageChanged(position))
                                        if (pageChangedProgrammatically) {
                                            pageChangedProgrammatically = false
                                        } else if (position != currentPage) {
                                            renderContext.dispatch(Action.OnPagerScrolled(position))
                                        }
                                        currentPage = position
                                    }
                                })
                            }.lparams(matchParent, 0, 1f)
                            fluxComponent(adviserPageIndicatorComponent).lparams(matchParent, wrapContent)
                            // The current count; a tap opens the results for the selections.
                            appCompatButton {
                                // A null count is shown as 0.
                                onStateChanged { text = context.getString(R.string.adviser_result_count, (it.resultCount ?: 0).toString()) }
                                setOnClickAction(Action.OpenResult)
                            }.lparams(matchParent, wrapContent)
                        }.lparams(matchParent, matchParent)
                        // Overlay, category results and product results are stacked in this order,
                        // so each one covers the ones before it.
                        renderNoResultsOverlay(renderContext).lparams(matchParent, matchParent)
                        familySearchResultComponent().lparams(matchParent, matchParent)
                        searchResultComponent().lparams(matchParent, matchParent)
                    }
                },
                execute = { action ->
                    when (action) {
                        // Handlers that return a Task are converted to a unit task; the others
                        // return Unit, so their store work runs on without the returned task
                        // waiting for it.
                        Action.GoBack -> goBack()
                        is Action.OnPageChanged -> updateVisiblePage(action)
                        is Action.OnPagerScrolled -> onPagerScrolled(action.page)
                        Action.UpdateRequest -> updateRequest()
                        Action.UpdateTitle -> updateTitle()
                        Action.RevertRecent -> revertRecent()
                        is Action.LifecycleAction -> when (action.action) {
                            is FragmentAction.OnResume -> dispatch(Action.LoadAdviserIfNecessary)
                            is FragmentAction.OnBackPressed -> dispatch(Action.GoBack)
                            else -> Unit
                        }
                        // Reached through the resume lifecycle event.
                        Action.LoadAdviserIfNecessary -> loadAdviserIfNecessary()
                        Action.ContactByEmail -> contactByEmail()
                        Action.ResetFilter -> resetFilter()
                        // Ignored here.
                        Action.OnFilterReset -> Unit
                        is Action.ChangeTitle -> Unit
                        Action.OnStartButtonClicked -> goToNextPage()
                        Action.OpenResult -> openResult()
                        is Action.OpenProductFamily -> openProductFamily(action.firestopAdvisedCategory.categoryId)
                        // Forwards to the category result child so it shows itself.
                        Action.OpenAdviserFamilySearchResultComponent -> adviserFamilySearchResultFragment.dispatch(
                            FirestopCategoriesSearchResultComponent.Action.ShowFirestopCategoriesSearchResultComponent
                        )
                        is Action.OnCreateStatefulMenu -> action.inflater.inflate(R.menu.adviser, action.menu)
                        // Same handler as OnStartButtonClicked.
                        Action.NextPage -> goToNextPage()
                        is Action.UpdatePage -> updatePage(action.position)
                        // Distinct from FragmentAction.OnBackPressed, which goes through the
                        // layered GoBack chain.
                        Action.OnBackPressed -> args.fragment.parentFragmentManager.popBackStack()
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )
        }

        /**
         * Returns true for every context; the context is never read.
         */
        fun areTermsOfUseAccepted(context: Context): Boolean {
            return true
        }
    }
}
