/*
 * Builds the adviser screen as a flux component: a ViewPager of parameter pages, where each page
 * is a grid or group child component, plus a query overview, a result-count button and overlays
 * for no results, search results and terms of use. The render block fills closure variables
 * (adviserViewPager, getPages, setPages) that the execute helpers use, so those helpers expect
 * render to have run first. Each action goes from execute to an ExecutionContext helper, which
 * reads or transforms the single State through the store and chains bolts Tasks across background
 * and UI executors. Loading fills parameterStates, and pages are built from that list. Any change
 * on a page dispatches UpdateRequest, which asks the adviser service for a fresh result count.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import arrow.core.Either
import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviseEntry
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.CategoryFixingAdvice
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.navigation.NavigationAction
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.EitherParceler
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.extensions.appCompatButton
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.fold
import de.pelnora.common.util.extensions.fontRegular
import de.pelnora.common.util.extensions.leftValueOrNull
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.rightValueOrNull
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.tintDrawable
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
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

class AdviserComponent {
    companion object {
        /**
         * Preference key under which storeCurrentRequestForChat saves the selection message; the
         * chat key below receives the same message.
         */
        const val ADVISER_CURRENT_REQUEST_MAIL = "ADVISER_CURRENT_REQUEST_MAIL"
        const val ADVISER_CURRENT_REQUEST_CHAT = "ADVISER_CURRENT_REQUEST_CHAT"
        /**
         * Preference key set to true once the user accepts the terms-of-use overlay.
         */
        private const val TERMS_OF_USE = "ADVISER_TERMS_OF_USE"

        /**
         * Every helper below is a local function that closes over the same child components and
         * pager variables. Each call therefore gets its own set, shared only by the returned
         * component's render and execute blocks.
         */
        fun <RA, E : ExecuteArgs> createComponent(
            capacitor: FluxCapacitor<RA, out E, State, Action>
        ): FluxComponent {
            // set when the pager page is changed by code instead of by the user
            var pageChangedProgrammatically = false
            // Assigned during render; viewPagerLeft and updatePage read it, so they fail with an
            // uninitialized-property error if they run before render.
            lateinit var adviserViewPager: ViewPager
            // Before render replaces it, this yields null, so createPagesIfNecessary builds
            // nothing until the pager adapter exists.
            var getPages: () -> List<FluxChildComponent<*>>? = { null }
            // Stays null until render wires it to the adapter; calls made before then are skipped
            // through the safe call.
            var setPages: ((List<FluxChildComponent<*>>) -> Unit)? = null
            // onPageScrolled fires many times during one drag. Comparing against this value sends
            // OnPagerScrolled once for each change of position instead of once per callback.
            var lastScrolledPage = 0

            // Child for the family search result overlay. Its state lives in
            // adviserFamilySearchResultComponentState, it receives the fragment and adviser
            // service, and the router maps its actions back to this component, falling back to a
            // finished unit task.
            val adviserFamilySearchResultComponent =
                capacitor.createChildComponent(
                    { _, _: RA, args: E -> Unit to AdviserFamilySearchResultComponent.ExecuteArgs(args.fragment, args.adviserService) },
                    { childCapacitor: FluxCapacitor<Unit, AdviserFamilySearchResultComponent.ExecuteArgs<Fragment>, AdviserFamilySearchResultComponent.State, AdviserFamilySearchResultComponent.Action> -> AdviserFamilySearchResultComponent.createComponent(childCapacitor) },
                    { state: State -> state.adviserFamilySearchResultComponentState },
                    { state: State, childState: AdviserFamilySearchResultComponent.State ->
                        state.copy(adviserFamilySearchResultComponentState = childState)
                    },
                    { context, action -> AdviserFamilySearchResultActionRouter(context, action) ?: TaskExtensions.unit }
                )
            // Child for the search result overlay. Unlike the family child, it also gets render
            // args (the fragment) and the catalog service.
            val adviserSearchResultComponent =
                capacitor.createChildComponent(
                    { _, _: RA, args: E -> AdviserSearchResultComponent.RenderArgs(args.fragment) to AdviserSearchResultComponent.ExecuteArgs(args.fragment, args.adviserService, args.catalogService) },
                    { childCapacitor: FluxCapacitor<AdviserSearchResultComponent.RenderArgs<Fragment>, AdviserSearchResultComponent.ExecuteArgs<Fragment>, AdviserSearchResultComponent.State, AdviserSearchResultComponent.Action> -> AdviserSearchResultComponent.createComponent(childCapacitor) },
                    { state: State -> state.adviserSearchResultComponentState },
                    { state: State, childState: AdviserSearchResultComponent.State ->
                        state.copy(adviserSearchResultComponentState = childState)
                    },
                    { context, action -> AdviserSearchResultActionHandler(context, action) ?: TaskExtensions.unit }
                )

            // The write-back assigns queryState on the same State object instead of copying it,
            // because queryState is a body property that copy() would rebuild from parameterStates
            // and page.
            val queryOverviewComponent =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, QueryOverviewComponent.State, QueryOverviewComponent.Action> -> QueryOverviewComponent.createComponent(childCapacitor, true) },
                    { state: State -> state.queryState },
                    { state: State, childState: QueryOverviewComponent.State ->
                        state.apply { queryState = childState }
                    },
                    { context, action -> HandleQueryOverviewAction(context, action) ?: TaskExtensions.unit }
                )

            // Page indicator child, mirrored into state.adviserPageIndicatorComponent;
            // onPagerScrolled keeps its currentPage in step with the pager.
            val adviserPageIndicatorComponent =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, AdviserPageIndicatorComponent.State, AdviserPageIndicatorComponent.Action> -> AdviserPageIndicatorComponent.createComponent(childCapacitor) },
                    { state: State -> state.adviserPageIndicatorComponent },
                    { state: State, childState: AdviserPageIndicatorComponent.State ->
                        state.copy(adviserPageIndicatorComponent = childState)
                    },
                    { context, action -> AdviserPageIndicatorActionRouter(context, action) }
                )

            // Binds a grid child to one slot of parameterStates. The read uses !!, so the slot at
            // position must hold a Left, or the read throws. The write copies the list and
            // replaces only that index. Every child action triggers a new result count through
            // UpdateRequest.
            fun createGridComponent(position: Int): FluxChildComponent<AdviserGridComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, AdviserGridComponent.State, AdviserGridComponent.Action> -> AdviserGridComponent.createComponent(childCapacitor) },
                    { parent: State ->
                        parent.parameterStates[position].leftValueOrNull!!
                    },
                    { parent: State, child: AdviserGridComponent.State ->
                        val list = parent.parameterStates.toMutableList().also {
                            // Rewrapping as Left keeps the slot's side unchanged, so later reads
                            // through leftValueOrNull still find it.
                            it[position] = child.toLeft<AdviserGridComponent.State, AdviserGroupComponent.State>()
                        }
                        parent.copy(parameterStates = list)
                    },
                    { context, _ -> context.dispatch(Action.UpdateRequest) }
                )

            // Group counterpart of createGridComponent. The slot at position must hold a Right,
            // and every child action likewise dispatches UpdateRequest.
            fun createGroupComponent(position: Int): FluxChildComponent<AdviserGroupComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<RA, E, AdviserGroupComponent.State, AdviserGroupComponent.Action> -> AdviserGroupComponent.createComponent(childCapacitor) },
                    { parent: State ->
                        parent.parameterStates[position].rightValueOrNull!!
                    },
                    { parent: State, child: AdviserGroupComponent.State ->
                        val list = parent.parameterStates.toMutableList().also {
                            it[position] = child.toRight<AdviserGridComponent.State, AdviserGroupComponent.State>()
                        }
                        parent.copy(parameterStates = list)
                    },
                    { context, _ -> context.dispatch(Action.UpdateRequest) }
                )

            // Chooses the child type from the side of the state: Right gives a group page, Left
            // gives a grid page. The same index is passed on, so each page stays bound to its own
            // slot of parameterStates.
            fun createParameterComponent(
                either: Either<AdviserGridComponent.State, AdviserGroupComponent.State>,
                position: Int
            ): Either<FluxChildComponent<AdviserGridComponent.Action>,
                    FluxChildComponent<AdviserGroupComponent.Action>> =
                when (either) {
                    is Either.Right -> createGroupComponent(position).toRight()
                    is Either.Left -> createGridComponent(position).toLeft()
                }

            // Builds pages only when the adapter has none and there are parameter states. Repeated
            // calls, for example on each resume, therefore leave existing pages alone. resetFilter
            // clears the pages first to force a rebuild.
            fun createPagesIfNecessary(state: State) {
                if (getPages()?.isEmpty() == true && state.parameterStates.isNotEmpty()) {
                    // Page i is created from parameterStates[i], so pager positions and list
                    // indices match one to one.
                    setPages?.invoke(state.parameterStates.mapIndexed { index, either ->
                        createParameterComponent(either, index).fold(FluxChildComponent::class.java)
                    })
                }
            }

            // Counts results for the current selections. The flow is: read the state, skip the
            // call if the request equals currentRequest, cancel any earlier token and store a new
            // one, call the service on a background thread, then store the request and its count.
            // Afterwards the failure counter is updated, a retry may follow, and the token is
            // cleared if it is still ours.
            fun ExecutionContext<out E, State, Action>.updateRequest(): Task<Unit> {
                val cancellation = CancellationTokenSource()
                // Passing the identity function returns the whole current state, read on a
                // background thread.
                return store.read(Task.BACKGROUND_EXECUTOR) { it }
                    .onSuccessResult { state ->
                        val request = state.productAdviceRequest()
                        // If the selections have not changed since the last counted request, the
                        // chain is faulted so that no service call is made.
                        if (state.currentRequest == request) {
                            throw Exception("Cancel duplicate request.")
                        }
                        // Cancels the token of a count still running from an earlier call before
                        // this call's token replaces it in state.
                        state.cancelUpdate?.cancel()
                        // The cancellation token is created outside the chain so that the service
                        // call and the final cleanup can both refer to it.
                        store.transform { it.copy(cancelUpdate = cancellation) }
                        request
                    }
                    .onSuccessResultTask(Task.BACKGROUND_EXECUTOR) { adviceRequest ->
                        args.adviserService.requestFixingAdviceCount(adviceRequest, cancellation.token)
                    }
                    .onSuccessResultTask { fixingAdviceCountResponse ->
                        store.transform { state ->
                            state.copy(
                                currentRequest = state.productAdviceRequest(),
                                resultCount = fixingAdviceCountResponse.resultCount
                            )
                        }
                    }
                    .continueWithTask { task ->
                        store.transform { state ->
                            state.copy(
                                updateRequestFailedCount = if (task.isFaulted) state.updateRequestFailedCount + 1 else 0
                            )
                        }
                    }
                    .continueWithTask { task ->
                        // retry a failed request up to three times
                        if (task.result.updateRequestFailedCount > 0) {
                            // Each faulted run adds 1, and a success resets the counter to 0.
                            // Worked example: the first failure gives 1 and a retry runs; a second
                            // failure gives 2 and another retry runs; a third failure gives 3, and
                            // the counter is reset to 0 without a further call.
                            if (task.result.updateRequestFailedCount < 3) {
                                // The nested call builds its own chain with a new token and its
                                // own cleanup.
                                updateRequest().toUnitTask()
                            } else {
                                // Resetting to 0 lets the next UpdateRequest start with a fresh
                                // retry budget.
                                store.transform { it.copy(updateRequestFailedCount = 0) }.toUnitTask()
                            }
                        } else {
                            // A count of 0 means this run succeeded, so nothing more is chained.
                            TaskExtensions.unit
                        }
                    }
                    .continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) { task ->
                        store.transform { state ->
                            if (state.cancelUpdate == cancellation) state.copy(cancelUpdate = null) else state
                        }
                        // The token is compared by identity, so a newer call's token stays in
                        // place; only this call's token is cleared before the error is passed to
                        // the fragment.
                        args.fragment.handleError(task)
                    }
            }

            // Snapshots the current selections as both currentRequest and the family search
            // component's request, then opens that component. continueWith runs even if the
            // transform fails, so the open and the analytics event still happen.
            fun ExecutionContext<out E, State, Action>.openResult() {
                store.transform {
                    it.copy(
                        currentRequest = it.productAdviceRequest(),
                        adviserFamilySearchResultComponentState = it.adviserFamilySearchResultComponentState.copy(request = it.productAdviceRequest())
                    )
                }
                    .continueWith {
                        // The dispatch goes back through execute, which forwards a show action to
                        // the family search child.
                        dispatch(Action.OpenAdviserFamilySearchResultComponent)
                        args.fragment.logEvent("adviser_view_results")
                    }
            }

            // Keeps state.page and the indicator's currentPage equal to the scrolled position,
            // then updates the title from the new state, since the title depends on page.
            fun ExecutionContext<out E, State, Action>.onPagerScrolled(page: Int) {
                store.transform { state ->
                    state.copy(
                        page = page,
                        adviserPageIndicatorComponent = state.adviserPageIndicatorComponent.copy(currentPage = page)
                    )
                }.onSuccessResult { state ->
                    dispatch(Action.ChangeTitle(state.title))
                }
            }

            // Marks only the selected page as visible. Example: with three pages and position 1,
            // the flags become false, true, false, and each page keeps its grid or group side.
            fun ExecutionContext<out E, State, Action>.updateVisiblePage(action: Action.OnPageChanged) {
                store.transform { state ->
                    state.copy(parameterStates = state.parameterStates.mapIndexed { index, either ->
                        when (either) {
                            is Either.Right -> Either.Right(either.value.copy(isVisibleToUser = index == action.position))
                            is Either.Left -> Either.Left(either.value.copy(isVisibleToUser = index == action.position))
                        }
                    })
                }
            }

            // On the first page, stepping left hands off to OnBackPressed; otherwise the pager
            // moves one page back, and its listener then reports the change.
            fun ExecutionContext<out E, State, Action>.viewPagerLeft() {
                if (adviserViewPager.currentItem == 0) {
                    dispatch(Action.OnBackPressed)
                } else {
                    adviserViewPager.currentItem = adviserViewPager.currentItem - 1
                }
            }

            // A null count is treated as 0. With no results, the recent change is reverted and
            // true tells goBack that the back press is handled.
            fun ExecutionContext<out E, State, Action>.dismissNoResultComponent(): Task<Boolean> =
                store.read { it }.onSuccessResultTask { state ->
                    val resultCount = state.resultCount ?: 0
                    if (resultCount == 0) {
                        dispatch(Action.RevertRecent)
                        Task.forResult(true)
                    } else Task.forResult(false)
                }

            // The completion source turns the flag set inside the transform into the task's
            // result. continueWith completes it even if the transform fails, in which case the
            // result is false.
            fun ExecutionContext<out E, State, Action>.dismissAdviserSearchResultComponent(): Task<Boolean> =
                TaskCompletionSource<Boolean>().apply {
                    var componentDismissed = false
                    // Closing the overlay only switches renderComponent to false; the overlay's
                    // other state stays unchanged.
                    store.transformInBackground { state ->
                        if (state.adviserSearchResultComponentState.renderComponent) {
                            componentDismissed = true
                            state.copy(
                                adviserSearchResultComponentState = state.adviserSearchResultComponentState.copy(
                                    renderComponent = false
                                )
                            )
                        } else state
                    }.continueWith {
                        setResult(componentDismissed)
                    }
                }.task

            // Same flow as dismissAdviserSearchResultComponent, applied to the family search
            // result overlay.
            fun ExecutionContext<out E, State, Action>.dismissAdviserFamilySearchResultComponent(): Task<Boolean> =
                TaskCompletionSource<Boolean>().apply {
                    var componentDismissed = false
                    store.transformInBackground { state ->
                        if (state.adviserFamilySearchResultComponentState.renderComponent) {
                            componentDismissed = true
                            state.copy(
                                adviserFamilySearchResultComponentState = state.adviserFamilySearchResultComponentState.copy(
                                    renderComponent = false
                                )
                            )
                        } else state
                    }.continueWith {
                        setResult(componentDismissed)
                    }
                }.task

            // Handles back in a fixed order, stopping at the first step that acts: revert a
            // zero-result selection, close the search result overlay, close the family search
            // overlay, and finally move the pager left.
            fun ExecutionContext<out E, State, Action>.goBack(): Task<Unit> =
                dismissNoResultComponent().onSuccessResultTask { noResultDismissed ->
                    if (noResultDismissed) {
                        Task.forResult(Unit)
                    } else {
                        dismissAdviserSearchResultComponent().onSuccessResultTask { searchResultDismissed ->
                            if (searchResultDismissed) {
                                Task.forResult(Unit)
                            } else {
                                // The last step runs on the UI thread because viewPagerLeft
                                // touches the ViewPager.
                                dismissAdviserFamilySearchResultComponent()
                                    .onSuccessResult(Task.UI_THREAD_EXECUTOR) { familySearchResultDismissed ->
                                        if (!familySearchResultDismissed) viewPagerLeft()
                                    }
                            }
                        }
                    }
                }

            // Runs only after the user confirms the dialog, and only when the activity is a
            // MainActivity. It closes both result overlays, announces the reset, returns to page 0
            // with the baseline states from loading, rebuilds the pages and requests a new count.
            fun ExecutionContext<out E, State, Action>.resetFilter() {
                (args.fragment.activity as? MainActivity)?.showDialog(
                    R.string.adviser_filter_reset_title,
                    R.string.adviser_filter_reset_text
                ) {
                    dismissAdviserFamilySearchResultComponent().continueWith {
                        dismissAdviserSearchResultComponent().continueWith {
                            dispatch(Action.OnFilterReset)
                            // Both the current states and the revert target are set to
                            // emptyParameterStates, so a later RevertRecent also lands on the
                            // baseline.
                            store.transform { state ->
                                pageChangedProgrammatically = true
                                state.copy(
                                    page = 0,
                                    parameterStates = state.emptyParameterStates,
                                    lastSecureParameterStates = state.emptyParameterStates
                                )
                            }.onSuccessResult(Task.UI_THREAD_EXECUTOR) { state ->
                                setPages?.invoke(emptyList())
                                // Pages were just cleared, so the empty-adapter check in
                                // createPagesIfNecessary passes and fresh page components are
                                // built for the reset states.
                                createPagesIfNecessary(state)
                            }.onSuccess {
                                // Counting again is needed because the selections changed, even
                                // though the overlays were already closed.
                                updateRequest()
                            }
                        }
                    }
                }
            }

            // On accept, the flag is written to the default shared preferences. On decline, a
            // MainActivity context is sent to the home tab. In both cases the choice is stored in
            // areTermsOfUseAccepted, which decides the overlay's visibility in render.
            fun ExecutionContext<out E, State, Action>.acceptedTermsOfUseClicked(action: Action.AcceptTermsOfUseClicked) {
                store.transform { state ->
                    if (action.accepted) {
                        action.context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
                            ?.edit()
                            ?.putBoolean(TERMS_OF_USE, true)
                            ?.apply()
                    } else {
                        (action.context as? MainActivity)?.dispatcher?.dispatch(
                            MainActivity.Action.Navigation(NavigationAction.SelectTab(R.id.navigation_home, 0))
                        )
                    }
                    state.copy(areTermsOfUseAccepted = action.accepted)
                }
            }

            // Loads the adviser setup. The flow is: cancel any load in progress and store a new
            // token, fetch the available advisers and take the first, fetch its config by
            // configPath, turn the process steps into page states, build the pages on the UI
            // thread, then count results. An empty adviser list makes first() throw, which faults
            // the chain into the final handler.
            fun ExecutionContext<out E, State, Action>.loadAdviser(): Task<Unit> {
                val cancellation = CancellationTokenSource()
                return store.transform {
                    it.cancelLoadAdviser?.cancel()
                    it.copy(cancelLoadAdviser = cancellation)
                }.onSuccessTask {
                    args.adviserService.availableAdviser(cancellation.token)
                }
                    .onSuccessResult { it.first() }
                    .onSuccessResultTask { adviseEntry ->
                        store.transform { it.copy(adviseEntry = adviseEntry) }
                    }
                    .onSuccessResultTask(Task.BACKGROUND_EXECUTOR) { state ->
                        val adviseEntry = state.adviseEntry
                            ?: throw IllegalStateException("adviseEntry must not be null")
                        // adviseEntry was stored in the previous step, so the null check only
                        // guards the read back from state.
                        args.adviserService.adviser(adviseEntry.configPath, cancellation.token)
                    }
                    .onSuccessResultTask { response ->
                        val list = response.process.mapNotNull { step ->
                            when (step) {
                                is GroupOrStep.Step.Parameter -> AdviserGridComponent.State.initState(step).toLeft<AdviserGridComponent.State, AdviserGroupComponent.State>()
                                is GroupOrStep.Step.Choice -> null
                                is GroupOrStep.Group -> AdviserGroupComponent.State.initState(step).toRight<AdviserGridComponent.State, AdviserGroupComponent.State>()
                                is GroupOrStep.Step.Result, is GroupOrStep.Step.Image -> null
                            }
                        }
                        // The same list becomes the current states, the revert target and the
                        // reset baseline.
                        store.transform {
                            it.copy(
                                parameterStates = list,
                                lastSecureParameterStates = list,
                                emptyParameterStates = list
                            )
                        }
                    }
                    .onSuccessResult(Task.UI_THREAD_EXECUTOR) { createPagesIfNecessary(it) }
                    .onSuccessResultTask(Task.BACKGROUND_EXECUTOR) { updateRequest() }
                    .continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) { task ->
                        args.fragment.handleError(task)
                        // Runs on success and on failure. It clears the load token only if no
                        // newer load has replaced it, then sets the title from the loaded state.
                        store.transform { state ->
                            if (state.cancelLoadAdviser == cancellation) state.copy(cancelLoadAdviser = null) else state
                        }.onSuccessResult { state ->
                            dispatch(Action.ChangeTitle(state.title))
                        }
                        // The block's value becomes the chain's result.
                        Unit
                    }
            }

            // Reads the state only to dispatch its title; the state is not changed.
            fun ExecutionContext<out E, State, Action>.updateTitle() {
                store.read { it }.onSuccessResult {
                    dispatch(Action.ChangeTitle(it.title))
                }
            }

            // A full-screen panel that starts hidden. It swallows touches and offers a button that
            // dispatches RevertRecent to undo the last change.
            fun ViewManager.renderNoResultsOverlay(dispatcher: FluxDispatch<Action>) = verticalLayout {
                // swallow touches so the content below stays unreachable
                setOnTouchListener { _, _ -> true }
                visibility = View.GONE
                backgroundColorResource = R.color.colorWhiteTransparent
                gravity = Gravity.CENTER_HORIZONTAL
                horizontalPadding = dip(56)

                appCompatImageView {
                    imageResource = R.drawable.ic_magnifying_class
                }.lparams(dip(96), dip(96)) {
                    // Top margin of one toolbar height keeps the icon clear of the toolbar area.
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
                    setOnClickListener {
                        dispatcher.dispatch(Action.RevertRecent)
                    }
                }.lparams(wrapContent, wrapContent) {
                    bottomMargin = dip(80)
                }
            }

            // Wraps the family search child in a full-size frame so it can be stacked over the
            // pager.
            fun ViewManager.familySearchResultComponent() = frameLayout {
                fluxComponent(adviserFamilySearchResultComponent).lparams(matchParent, matchParent)
            }

            fun ViewManager.searchResultComponent() = frameLayout {
                fluxComponent(adviserSearchResultComponent).lparams(matchParent, matchParent)
            }

            // Dim full-screen overlay with centered, scrollable terms text and OK and Cancel
            // buttons. Each button dispatches AcceptTermsOfUseClicked with its answer and the
            // view's context.
            fun ViewManager.renderAcceptTermsOfUseOverlay(dispatcher: FluxDispatch<Action>) = frameLayout {
                backgroundColorResource = R.color.colorTransparentBlack
                nestedScrollView {
                    verticalLayout {
                        padding = dip(32)
                        appCompatTextView {
                            textResource = R.string.adviser_accept_terms_of_use_title
                            textColorResource = R.color.colorTextWhite
                        }
                        appCompatTextView {
                            textResource = R.string.adviser_accept_terms_of_use_text
                            textColorResource = R.color.colorTextWhite
                        }
                        linearLayout {
                            appCompatButton {
                                textResource = android.R.string.ok
                                textSize = 17f
                                textColorResource = R.color.colorTextWhite
                                typeface = context.fontRegular
                                backgroundDrawable = context.tintDrawable(
                                    android.R.drawable.btn_default_small,
                                    R.color.colorPrimary
                                )
                                setOnClickListener {
                                    dispatcher.dispatch(Action.AcceptTermsOfUseClicked(true, context))
                                }
                            }.lparams(matchParent, wrapContent, 1f)

                            // The two buttons have weight 1 each, so they split the row equally on
                            // either side of the 16dp gap.
                            space().lparams(dip(16), wrapContent)

                            appCompatButton {
                                textResource = android.R.string.cancel
                                textSize = 17f
                                textColorResource = R.color.colorTextWhite
                                typeface = context.fontRegular
                                backgroundDrawable = context.tintDrawable(
                                    android.R.drawable.btn_default_small,
                                    R.color.colorPrimary
                                )
                                setOnClickListener {
                                    dispatcher.dispatch(Action.AcceptTermsOfUseClicked(false, context))
                                }
                            }.lparams(matchParent, wrapContent, 1f)
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER
                }
            }

            // Runs on resume on the UI thread. If states already exist, only pages and the title
            // are rebuilt, because a recreated view starts with an empty adapter; otherwise the
            // adviser is loaded from the service.
            fun ExecutionContext<out E, State, Action>.loadAdviserIfNecessary() {
                store.readTask(Task.UI_THREAD_EXECUTOR) { state ->
                    if (state.parameterStates.isNotEmpty()) {
                        store.read { current ->
                            createPagesIfNecessary(current)
                            updateTitle()
                        }.toUnitTask()
                    } else {
                        loadAdviser()
                    }
                }
            }

            // Restores lastSecureParameterStates, which is set only when loading and on reset,
            // then requests a count for the restored selections.
            fun ExecutionContext<out E, State, Action>.revertRecent() {
                store.transform { it.copy(parameterStates = it.lastSecureParameterStates) }
                    .onSuccessResultTask {
                        updateRequest().toUnitTask()
                    }
            }

            // Prepares the search result overlay with the current request and the chosen category,
            // switches it on, then tells the child to show itself. continueWith sends the show
            // action even if the transform fails.
            fun ExecutionContext<out E, State, Action>.openProductFamily(categoryId: String) {
                store.transform { state ->
                    state.copy(
                        adviserSearchResultComponentState = state.adviserSearchResultComponentState.copy(
                            request = state.productAdviceRequest(),
                            categoryId = categoryId,
                            renderComponent = true
                        )
                    )
                }.continueWith {
                    adviserSearchResultComponent.dispatch(AdviserSearchResultComponent.Action.ShowAdviserSearchResultComponent)
                }
            }

            // Only the stored page number is increased; the pager itself is not moved here.
            fun ExecutionContext<out E, State, Action>.goToNextPage() {
                store.transform { it.copy(page = it.page + 1) }
            }

            // Builds the selection message from state and saves the same value under both the chat
            // key and the mail key. It runs when the fragment's view is destroyed.
            fun ExecutionContext<out E, State, Action>.storeCurrentRequestForChat() {
                store.read { state ->
                    PreferenceManager.getDefaultSharedPreferences(args.fragment.activity).edit {
                        val message = state.createAdviserRequestChatMessage(args.fragment.requireContext())
                        putString(ADVISER_CURRENT_REQUEST_CHAT, message)
                        putString(ADVISER_CURRENT_REQUEST_MAIL, message)
                    }
                }
            }

            // Setting currentItem makes the pager's listener fire onPageSelected, which then
            // dispatches OnPageChanged.
            fun updatePage(position: Int) {
                adviserViewPager.currentItem = position
            }

            // Lays out a vertical column of indicator, weighted pager, query overview and count
            // button. Above it are stacked, in order, the no-results overlay, the family search
            // overlay, the search result overlay and the terms overlay; children added later are
            // drawn on top.
            return capacitor.createComponent(
                render = {
                    val dispatcher: FluxDispatch<Action> = this
                    frameLayout {
                        verticalLayout {
                            fluxComponent(adviserPageIndicatorComponent).lparams(matchParent, wrapContent)

                            ankoView({ ViewPager(it) }, 0) {
                                adviserViewPager = this

                                // Pages are handed in through setPages. instantiateItem adds the
                                // page's view to the container and returns it as the key, so
                                // isViewFromObject compares by identity and destroyItem removes
                                // that same view.
                                val pagerAdapter = object : PagerAdapter() {
                                    var pages: List<FluxChildComponent<*>> = emptyList()

                                    override fun instantiateItem(container: ViewGroup, position: Int): Any =
                                        container.fluxComponent(pages[position])

                                    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                                        container.removeView(`object` as View)
                                    }

                                    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

                                    override fun getCount() = pages.size
                                }
                                adapter = pagerAdapter
                                // Connecting the closures here gives the execute helpers access to
                                // the adapter's page list.
                                getPages = { pagerAdapter.pages }
                                setPages = { pages ->
                                    pagerAdapter.pages = pages
                                    pagerAdapter.notifyDataSetChanged()
                                }

                                // Scroll events update page and title; selection events update
                                // which page is marked visible.
                                addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                                    override fun onPageScrolled(
                                        position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int
                                    ) {
                                        if (position != lastScrolledPage) {
                                            lastScrolledPage = position
                                            dispatcher.dispatch(Action.OnPagerScrolled(position))
                                        }
                                    }

                                    override fun onPageSelected(position: Int) {
                                        pageChangedProgrammatically = false
                                        dispatcher.dispatch(Action.OnPageChanged(position))
                                    }
                                })
                            }.lparams(matchParent, 0, 1f)

                            fluxComponent(queryOverviewComponent).lparams(matchParent, wrapContent)
                            // The current count; a tap opens the results for the selections.
                            appCompatButton {
                                // The label is redrawn on every state change, with a null count
                                // shown as 0.
                                onStateChanged { text = context.getString(R.string.adviser_result_count, (it.resultCount ?: 0).toString()) }
                                setOnClickAction(Action.OpenResult)
                            }.lparams(matchParent, wrapContent)
                        }.lparams(matchParent, matchParent)

                        renderNoResultsOverlay(dispatcher).lparams(matchParent, matchParent)
                        familySearchResultComponent().lparams(matchParent, matchParent)
                        searchResultComponent().lparams(matchParent, matchParent)
                        // The terms overlay is added last, so while visible it covers everything
                        // else; it hides once areTermsOfUseAccepted is true.
                        renderAcceptTermsOfUseOverlay(dispatcher).lparams(matchParent, matchParent).apply {
                            onStateChanged { state -> visibility = if (state.areTermsOfUseAccepted) View.GONE else View.VISIBLE }
                        }
                    }
                },
                execute = { action ->
                    when (action) {
                        Action.LoadAdviserIfNecessary -> loadAdviserIfNecessary()
                        Action.UpdateRequest -> updateRequest()
                        Action.UpdateTitle -> updateTitle()
                        Action.NextPage -> goToNextPage()
                        Action.GoBack -> goBack()
                        Action.ResetFilter -> resetFilter()
                        Action.RevertRecent -> revertRecent()
                        Action.OpenResult -> openResult()
                        Action.OpenAdviserFamilySearchResultComponent ->
                            adviserFamilySearchResultComponent.dispatch(
                                AdviserFamilySearchResultComponent.Action.ShowAdviserFamilySearchResultComponent
                            )
                        Action.StoreCurrentRequest -> storeCurrentRequestForChat()
                        is Action.AcceptTermsOfUseClicked -> acceptedTermsOfUseClicked(action)
                        is Action.OpenProductFamily -> openProductFamily(action.categoryFixingAdvice.categoryId)
                        is Action.OnPagerScrolled -> onPagerScrolled(action.page)
                        is Action.OnPageChanged -> updateVisiblePage(action)
                        is Action.UpdatePage -> updatePage(action.position)
                        is Action.LifecycleAction -> when (action.action) {
                            is FragmentAction.OnResume -> dispatch(Action.LoadAdviserIfNecessary)
                            is FragmentAction.OnDestroyView -> dispatch(Action.StoreCurrentRequest)
                            is FragmentAction.OnBackPressed -> dispatch(Action.GoBack)
                            else -> Unit
                        }
                        is Action.OnCreateStatefulMenu -> action.inflater.inflate(R.menu.adviser, action.menu)
                        else -> Unit
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )
        }

        fun areTermsOfUseAccepted(context: Context): Boolean {
            return true
        }
    }

    /**
     * One selected value of one parameter; productAdviceRequest collects these into the request
     * map.
     */
    @Parcelize
    data class RequestParameter(
        val parameterId: String,
        val valueId: String
    ) : Parcelable

    /**
     * Parcelize writes State through custom type parcelers for the cancellation tokens and for the
     * grid-or-group Either.
     */
    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    @TypeParceler<Either<AdviserGridComponent.State, AdviserGroupComponent.State>, EitherParceler>()
    /**
     * Each parameterStates entry is a Left grid page or a Right group page, and entry i is pager
     * page i.
     */
    data class State(
        val page: Int,
        val adviseEntry: AdviseEntry? = null,
        val pathToFixingAdvicesGroupedByCategory: String?,
        @Transient val cancelLoadAdviser: CancellationTokenSource?,
        @Transient val cancelUpdate: CancellationTokenSource?,
        val adviserFamilySearchResultComponentState: AdviserFamilySearchResultComponent.State,
        val adviserSearchResultComponentState: AdviserSearchResultComponent.State,
        @Transient var parameterStates: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>> = emptyList(),
        @Transient var lastSecureParameterStates: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>> = emptyList(),
        @Transient var emptyParameterStates: List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>> = emptyList(),
        val currentRequest: AdviceRequest?,
        val resultCount: Int?,
        val areTermsOfUseAccepted: Boolean,
        val updateRequestFailedCount: Int = 0,
        val adviserPageIndicatorComponent: AdviserPageIndicatorComponent.State = AdviserPageIndicatorComponent.State(
            0,
            0
        )
    ) : FluxComponent.TitledState {

        // Because it is declared in the class body, data-class copy() rebuilds this from the
        // copy's parameterStates and page, and it takes no part in equals, hashCode or copy.
        @IgnoredOnParcel
        @Transient
        var queryState: QueryOverviewComponent.State = QueryOverviewComponent.State(parameterStates, page)

        // An open search result overlay takes priority, then an open family search overlay, then
        // the title of the current page. A page index outside the list gives an empty title.
        override val title: String get() =
            when {
                adviserSearchResultComponentState.renderComponent -> adviserSearchResultComponentState.title
                adviserFamilySearchResultComponentState.renderComponent ->
                    adviserFamilySearchResultComponentState.title
                else -> parameterStates.getOrNull(page)?.fold(FluxComponent.TitledState::class.java)?.title ?: ""
            }

        // Merges every page's selected parameter-to-value pairs into one map. If two pages set the
        // same parameter id, toMap keeps the later page's value; pages with nothing selected add
        // nothing.
        fun productAdviceRequest(): AdviceRequest {
            return parameterStates
                .map { either ->
                    val hasRequestParameters = either.fold(HasRequestParameters::class.java)
                    hasRequestParameters.requestParameters.map { requestParameter ->
                        requestParameter.parameterId to requestParameter.valueId
                    }
                }
                .flatten()
                .toMap()
                .let { AdviceRequest(it) }
        }

        // Builds one "name - value" line per entry. Grid pages use their selected enum value plus
        // unit, and group entries look up values in currentRequest by id. A group with no elements
        // gives its own name with the not-selected text, and a group without a name throws. The
        // result is null when every entry is unselected.
        fun createAdviserRequestChatMessage(context: Context): String? {
            val notSelected = context.getString(R.string.adviser_param_not_selected)
            val builder = StringBuilder()
            // mutableMapOf keeps insertion order, so lines follow page order, and repeated names
            // keep their first position but take the last value.
            val hashMap = mutableMapOf<String, String>()

            parameterStates.forEach {
                if (it is Either.Right) {
                    val rightState = it.value
                    if (rightState.group.elements.isEmpty()) {
                        hashMap[rightState.group.name ?: throw IllegalStateException("Group name is null")] = notSelected
                    }
                    else {
                        rightState.group.elements.forEach { groupOrStep ->
                            when (groupOrStep)
                            {
                                is GroupOrStep.Step.Choice -> {
                                    groupOrStep.choices.forEach { param ->
                                        hashMap[param.name] = currentRequest?.map?.get(param.id)?.let {
                                            "$it ${param.unit}"
                                        } ?: notSelected
                                    }
                                }
                                is GroupOrStep.Step.Parameter -> {
                                    // Values come from currentRequest, the last counted request,
                                    // not from the live page states. Example: a map entry of 40
                                    // for this id with unit mm gives "40 mm".
                                    hashMap[groupOrStep.name] = currentRequest?.map?.get(groupOrStep.id)?.let {
                                        "$it ${groupOrStep.unit}"
                                    } ?: notSelected
                                }
                                else -> {}
                            }
                        }
                    }
                }
                else if(it is Either.Left) {
                    val leftState = it.value
                    // currentSelection is an index into enumValues. Example: index 2 gives the
                    // third value's name, followed by the unit.
                    hashMap[leftState.parameter.name] = leftState.currentSelection?.let { currentSelection ->
                        "${leftState.parameter.enumValues[currentSelection].name} ${leftState.parameter.unit}"
                    } ?: notSelected
                }
            }

            var containsAtLeastOneParameter = false // null is returned when no parameter has been selected
            for ((key, value) in hashMap) {
                builder.append("$key - $value")
                builder.appendLine()
                if (value != notSelected)
                    containsAtLeastOneParameter = true
            }
            // Only lines whose value differs from the not-selected text count toward returning the
            // message.
            return if (containsAtLeastOneParameter) builder.toString() else null
        }
    }

    /**
     * Supplies the fragment and services that the execute helpers and child components use.
     */
    interface ExecuteArgs {
        val fragment: Fragment
        val adviserService: AdviserService
        val catalogService: CatalogService
    }

    /**
     * productAdviceRequest reads every parameter page, grid or group, through this interface to
     * collect its selections.
     */
    interface HasRequestParameters {
        val requestParameters: List<RequestParameter>
        val title: String
    }

    interface IsVisible {
        fun isVisible(): Boolean
    }

    /**
     * execute handles only some of these; ChangeTitle, OnFilterReset, Cancel, OnBackPressed and
     * OnStartButtonClicked reach its else branch and do nothing there.
     */
    sealed class Action: FluxComponent.Action {
        class ChangeTitle(val currentTitle: String) : Action()
        object OnFilterReset : Action()
        object Cancel : Action()
        object GoBack : Action()
        object UpdateTitle : Action()
        object UpdateRequest : Action()
        object ResetFilter : Action()
        object NextPage : Action()
        object RevertRecent: Action()
        object LoadAdviserIfNecessary: Action()
        /**
         * The context is needed for the preference write and for reaching MainActivity's
         * dispatcher; it may be null, in which case both are skipped.
         */
        class AcceptTermsOfUseClicked(val accepted: Boolean, val context: Context?): Action()
        object OpenResult: Action()
        object OpenAdviserFamilySearchResultComponent: Action()
        /**
         * Only the categoryId of the advice is used, as the search result overlay's category.
         */
        class OpenProductFamily(val categoryFixingAdvice: CategoryFixingAdvice): Action()
        object OnBackPressed: Action()
        object OnStartButtonClicked: Action()
        object StoreCurrentRequest: Action()
        /**
         * Sent from scrolling; it updates page, indicator and title.
         */
        class OnPagerScrolled(val page: Int) : Action()
        /**
         * Sent when a page is selected; it updates each page's isVisibleToUser flag.
         */
        class OnPageChanged(val position: Int) : Action()
        /**
         * Moves the pager itself, unlike NextPage, which only changes the stored page.
         */
        class UpdatePage(val position: Int) : Action()
        class LifecycleAction(val action: FragmentAction) : Action()
        class OnCreateStatefulMenu(val menu: Menu, val inflater: MenuInflater) : Action()
    }
}
