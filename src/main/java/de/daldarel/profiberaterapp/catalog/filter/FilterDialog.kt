/*
 * Lets the user narrow a catalog category by facet filters and hands the accepted selection back
 * to the parent fragment as a fragment result. State lives in a flux store. initState seeds it
 * from the arguments or a saved state, createComponent renders a header above a scrolling
 * ItemsView, and each user action runs through execute. Loading first fetches the facet layout and
 * then the "future" facet data for the current selection; value edits and removals store the
 * change and query the catalog service again with all current selections. Each fetch replaces the
 * progress pair with its own cancellation source and cancels the previous one, and the visible
 * list always merges the layout with the latest future data.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment

import arrow.core.Either

import bolts.CancellationTokenSource
import bolts.Task

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.catalog.model.Filter
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.RecordType
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.extensions.getParcelable
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight
import de.pelnora.common.util.extensions.withArguments
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.views.ItemsView

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.jetbrains.anko.AnkoContext
import org.koin.android.ext.android.inject

/**
 * The fragment itself holds no UI logic: everything is delegated to the component built by
 * createComponent, with State as the store type.
 */
class FilterDialog : FluxDialogFragment<FilterDialog.State>() {

    /**
     * Resolved lazily through Koin, on first use in onCreate when ExecuteArgs is built.
     */
    private val catalogService: CatalogService by inject()

    /**
     * A saved state is used as it is, so the arguments are read only on first creation. Each
     * argument is found by its type, which is why the search text travels wrapped in SearchText.
     * Progress, filters and future filters start as null until the first load.
     */
    override fun initState(savedInstanceState: State?): State =
        savedInstanceState ?: arguments.let {
            val category = it.getParcelable<Category>()
            val searchText = it.getParcelable<SearchText>()?.value
            val filterInfo = it.getParcelable<FilterInfo>()
            val recordType = it.getParcelable<RecordType>()
            State(category, recordType, null, filterInfo, searchText, null, null)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect before the dialog is created, which is why it is called here.
        setStyle(STYLE_NO_TITLE, R.style.ProfiTheme_RedDialog)
        // Passes the saved bundle, the fragment and the service to the flux runtime, which builds
        // the component through createComponent in the companion.
        initializeComponent(
            this,
            savedInstanceState,
            Unit,
            ExecuteArgs(this, catalogService),
            FilterDialog.Companion::createComponent
        )
    }

    /**
     * Every action is handled in createComponent's execute. The positions carried by ChangeValue
     * and ExpandCollapse are indices into State.filters.
     */
    sealed class Action : FluxComponent.Action {
        object OnDismiss : Action()
        object LoadAllFilters : Action()
        object RefreshFacets : Action()
        /**
         * These are matched against the state's filters by facet equality (==), not by
         * sameFacetAs.
         */
        class RemoveFilters(val filters: List<FacetFilter>) : Action()
        object AcceptFilters : Action()
        object CloseClick : Action()
        /**
         * A null value clears the filter at that position.
         */
        class ChangeValue(val value: Filter.Value?, val position: Int) : Action()
        class ExpandCollapse(val expand: Boolean, val position: Int) : Action()
    }

    @Parcelize
    data class State @JvmOverloads constructor(
        val category: Category?,
        val recordType: RecordType?,
        @Transient
        val progress: @WriteWith<ProgressParceler> Pair<Boolean, CancellationTokenSource>? = null,
        val acceptedFilters: FilterInfo?,
        val searchText: String?,
        val filters: @WriteWith<ListPairFacetFilterBooleanParceler> List<Pair<FacetFilter, Boolean>>?,
        val futureFilters: FilterInfo?
    ) : FluxComponent.State, FluxStore.Sanitizable<State> {

        /**
         * Only the new state is used. A range value is sanitized against its facet's bounds, or
         * against null when the facet is not a range. Single-select values and nulls pass through
         * unchanged. Any other value type throws, so a new Filter.Value kind needs its own branch
         * here.
         */
        override fun sanitize(oldState: State, newState: State): State =
            newState.copy(filters = newState.filters?.map { pair ->
                val sanitizedValue = when (val value = pair.first.value) {
                    null -> null
                    is Facet.Range.Bounds -> value.sanitize((pair.first.facet as? Facet.Range)?.bounds)
                    is Facet.SingleSelect.Value -> value
                    else -> throw IllegalArgumentException("Must be either Range or SingleSelect value!")
                }
                // Only the value is replaced; the facet and the expanded flag of each pair are
                // kept.
                pair.copy(first = pair.first.copy(value = sanitizedValue))
            })
    }

    // Like NullParceler, for the progress pair: writes nothing and always restores null.
    object ProgressParceler : Parceler<Pair<Boolean, CancellationTokenSource>?> {
        override fun create(parcel: Parcel) = null
        override fun Pair<Boolean, CancellationTokenSource>?.write(parcel: Parcel, flags: Int) = Unit
    }

    /**
     * Wraps the search string so it can sit in the arguments bundle as a Parcelable and be found
     * by type in initState. newInstance leaves it out when it is null.
     */
    @Parcelize
    @JvmInline
    value class SearchText(val value: String) : Parcelable

    /**
     * Reaches the actions as args and gives them the fragment (for the context, error handling,
     * the result and dismissal) and the catalog service.
     */
    class ExecuteArgs<F : DialogFragment>(
        override val fragment: F,
        val catalogService: CatalogService
    ) : HasFragment<F>

    /**
     * There is one view type per facet kind. DataSource picks the type from the facet and creates
     * the matching cell.
     */
    sealed class ViewType : ItemsView.ViewType {
        object Range : ViewType()
        object SingleSelect : ViewType()
    }

    /**
     * Left holds a single-select cell and Right holds a range cell, the same convention DataSource
     * uses when it creates them.
     */
    private class ItemComponent(
        val context: Context,
        val component:
            Either<ExpandableFilterCell<Context, SingleSelectComponent<Context>>,
                ExpandableFilterCell<Context, RangeComponent<Context>>>
    ) : ItemsView.Component, CanClearFocus {
        /**
         * Both callbacks are assigned by DataSource.updateComponent on each bind. They stay null
         * until then, so events before the first bind are dropped.
         */
        var onExpandCollapse: ((Boolean) -> Unit)? = null
        var onValueChanged: ((Filter.Value?) -> Unit)? = null

        init {
            when (component) {
                is Either.Right -> {
                    val cell = component.value
                    // The click requests the opposite of the shown state. With no data yet,
                    // expanded != true is true, so the first click asks to expand.
                    cell.clickListener = { onExpandCollapse?.invoke(cell.data?.expanded != true) }
                    // The range editor reports integers, which become float bounds; for example,
                    // 10 and 250 give Bounds(10.0f, 250.0f).
                    cell.component.listener = { min: Int, max: Int -> onValueChanged?.invoke(Facet.Range.Bounds(min.toFloat(), max.toFloat())) }
                }
                is Either.Left -> {
                    val cell = component.value
                    cell.clickListener = { onExpandCollapse?.invoke(cell.data?.expanded != true) }
                    cell.component.listener = { value: Facet.SingleSelect.Value? -> onValueChanged?.invoke(value) }
                }
            }
        }

        /**
         * The elvis operator binds more loosely than the chained calls, so the layout params and
         * the caching apply only to a newly created view. Later reads return the cached view.
         */
        override val view: View get() = _view ?: when (component) {
            is Either.Right -> component.value.createView(AnkoContext.create(context))
            is Either.Left -> component.value.createView(AnkoContext.create(context))
        }.apply {
            // The cell takes full width and its natural height within its parent.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }.also { _view = it }

        /**
         * dismissDialog calls this for each position before it posts the result.
         */
        override fun clearFocus() {
            when (component) {
                is Either.Right -> component.value.clearFocus()
                is Either.Left -> component.value.clearFocus()
            }
        }

        private var _view: View? = null
    }

    /**
     * Holds a snapshot of the merged items. updateDataSource replaces the whole DataSource rather
     * than changing this list.
     */
    private class DataSource(
        private val context: Context,
        private val items: List<Pair<FacetFilter, Boolean>>,
        private val dispatcher: FluxDispatch<Action>
    ) : ItemsView.DataSource<Pair<FacetFilter, Boolean>, ViewType, ItemComponent> {

        override fun items() = items

        override fun viewType(item: Pair<FacetFilter, Boolean>): ViewType =
            when (item.first.facet) {
                is Facet.Range -> ViewType.Range
                is Facet.SingleSelect -> ViewType.SingleSelect
            }

        /**
         * The view type decides both the editor and the side of the Either, matching the branches
         * in ItemComponent.
         */
        override fun createComponent(type: ViewType): ItemComponent =
            ItemComponent(
                context,
                when (type) {
                    ViewType.Range ->
                        ExpandableFilterCell<Context, RangeComponent<Context>>(RangeComponent()).toRight()
                    ViewType.SingleSelect ->
                        ExpandableFilterCell<Context, SingleSelectComponent<Context>>(SingleSelectComponent()).toLeft()
                }
            )

        /**
         * In both branches the header is set from the facet's display name and expanded flag, and
         * then the facet filter is loaded into the editor.
         */
        override fun updateComponent(item: Pair<FacetFilter, Boolean>, type: ViewType, component: ItemComponent, position: Int) {
            when (val c = component.component) {
                is Either.Right -> c.value.apply {
                    data = ExpandableFilterCell.Data(item.first.facet.displayName, item.second)
                    this.component.setData(item.first)
                }
                is Either.Left -> c.value.apply {
                    data = ExpandableFilterCell.Data(item.first.facet.displayName, item.second)
                    this.component.setData(item.first)
                }
            }
            // The callbacks are reassigned on every bind, so each dispatched action carries the
            // position of the item the component currently shows.
            component.onExpandCollapse = { dispatcher.dispatch(Action.ExpandCollapse(it, position)) }
            component.onValueChanged = { dispatcher.dispatch(Action.ChangeValue(it, position)) }
        }
    }

    companion object {
        /**
         * The same string serves as the fragment result request key and as the bundle key that
         * holds the accepted FilterInfo, which may be null.
         */
        const val REQUEST_KEY_FILTER_INFO = "filter_info"

        /**
         * Null arguments are dropped, since initState looks each one up by type and treats a
         * missing one as null.
         */
        fun newInstance(
            category: Category,
            searchText: SearchText?,
            filterInfo: FilterInfo?,
            recordType: RecordType?
        ): FilterDialog =
            FilterDialog().withArguments(
                *arrayOf<Parcelable?>(
                    category,
                    searchText,
                    filterInfo,
                    recordType
                ).filterNotNull().toTypedArray()
            ) as FilterDialog

        /**
         * Builds a separate component for each dialog. The local functions close over scrollView,
         * itemsView and each other. Those two views are lateinit and set only in render, so any
         * action that touches them must run after the first render.
         */
        fun <F : DialogFragment> createComponent(
            capacitor: FluxCapacitor<Unit, ExecuteArgs<F>, State, Action>,
            soldering: FluxDialogFragmentSolderingContext<Action>?
        ): FluxComponent {
            lateinit var scrollView: NestedScrollView
            lateinit var itemsView: ItemsView<Pair<FacetFilter, Boolean>, ViewType, ItemComponent>
            val activeFiltersComponent = ActiveFiltersComponent(-1)

            // Takes the facet layout of the pair and the record counts / bounds of the matching future facet.
            fun mergeFacet(pair: Pair<FacetFilter, Boolean>, filter: FacetFilter?): Pair<FacetFilter, Boolean> {
                val facet = pair.first.facet
                val merged = when (facet) {
                    is Facet.SingleSelect -> {
                        // A single-select facet keeps its own values and their order, and each
                        // count comes from the future value with the same key, or 0. For example,
                        // own values A and B with a future A of 2 give A(2) and B(0).
                        val select = filter?.facet as? Facet.SingleSelect
                        FacetFilter(
                            Facet.SingleSelect(
                                facet.displayName,
                                facet.unit,
                                facet.values.map { value ->
                                    value.copy(
                                        recordCount = select?.values?.find { it.value == value.value }?.recordCount
                                            ?: 0
                                    )
                                }.toTypedArray()
                            ),
                            pair.first.value
                        )
                    }
                    is Facet.Range -> {
                        // When hasValue() is true, the range keeps its own bounds and value
                        // wherever the future facet lacks them. Otherwise the bounds and value
                        // come only from the future filter, so both can become null.
                        val range = filter?.facet as? Facet.Range
                        if (pair.first.hasValue())
                            FacetFilter(
                                Facet.Range(
                                    facet.displayName,
                                    facet.unit,
                                    facet.fieldName,
                                    range?.bounds ?: facet.bounds
                                ),
                                filter?.value ?: pair.first.value
                            )
                        else
                            FacetFilter(
                                Facet.Range(
                                    facet.displayName,
                                    facet.unit,
                                    facet.fieldName,
                                    range?.bounds
                                ),
                                filter?.value
                            )
                    }
                }
                // The expanded flag is carried over unchanged.
                return Pair(merged, pair.second)
            }

            // The future facet is found with sameFacetAs, so it can differ in counts or bounds and
            // still match.
            fun mergeFacetForUI(state: State, pair: Pair<FacetFilter, Boolean>): Pair<FacetFilter, Boolean> =
                mergeFacet(pair, state.futureFilters?.filters?.find { pair.first.facet.sameFacetAs(it.facet) })

            // This gives an empty list before the first load.
            fun mergeForUI(state: State): List<Pair<FacetFilter, Boolean>> =
                state.filters?.map { mergeFacetForUI(state, it) } ?: emptyList()

            // Builds a transform for store.transform. The position must be a valid index into
            // filters. The merged pair is stored, so the state also picks up the latest future
            // data on each edit. Only this one item view is updated, with no fade and no new data
            // source.
            fun updateFilter(
                position: Int,
                update: (Pair<FacetFilter, Boolean>) -> Pair<FacetFilter, Boolean>
            ): (State) -> State = { state ->
                val filters = state.filters
                if (filters != null) {
                    val pair = update(mergeFacetForUI(state, filters[position]))
                    // The view update is posted to the UI thread executor instead of running
                    // inside the transform.
                    Task.UI_THREAD_EXECUTOR.execute { itemsView.updateItem(pair, position) }
                    state.copy(filters = state.filters?.toMutableList()?.apply { set(position, pair) })
                } else {
                    state
                }
            }

            fun ExecutionContext<ExecuteArgs<F>, State, Action>.updateDataSource(state: State) {
                // The fade animates the swap of all cells inside the scroll view.
                TransitionManager.beginDelayedTransition(scrollView, Fade())
                // The execution context is itself the dispatcher, so cell events flow back into
                // execute.
                itemsView.dataSource = DataSource(args.fragment.requireContext(), mergeForUI(state), this)
            }

            // Asks for the facets with no current selections (null). Each facet is seeded with the
            // value of the accepted filter for the same facet and starts collapsed. LoadAllFilters
            // then computes future data through acceptFilters.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.loadFacets(): Task<Unit> {
                val cancellation = CancellationTokenSource()

                return store.transform {
                    // Cancels any request still running; later steps that were given that token
                    // are skipped.
                    it.progress?.second?.cancel()
                    it.copy(progress = Pair(true, cancellation))
                }.onSuccessResultTask { state ->
                    val category = state.category
                    val task: Task<FilterInfo?> =
                        if (category != null) {
                            args.catalogService.filtersForCategory(
                                category, state.recordType, state.searchText, null, cancellation.token
                            ).onSuccessResult { it }
                        } else {
                            // With no category nothing is fetched and the result is null, so
                            // filters becomes null.
                            Task.forResult(null)
                        }
                    // Because the token is passed, the store update is skipped once a later
                    // request has cancelled this one.
                    task.onSuccessResultTask(cancellation.token) { filterInfo ->
                        store.transform {
                            it.copy(filters = filterInfo?.filters?.map { facetFilter ->
                                val accepted = state.acceptedFilters?.filters
                                    ?.find { filter -> filter.facet.sameFacetAs(facetFilter.facet) }
                                Pair(FacetFilter(facetFilter.facet, accepted?.value), false)
                            })
                        }
                    }
                }.continueWithTask({ task ->
                    args.fragment.handleError(task)
                    // Runs after success, error or cancellation. Progress is cleared only if it
                    // still holds this request's source; if a newer request started in the
                    // meantime, its progress stays.
                    store.transform {
                        it.copy(progress = if (it.progress?.second == cancellation) null else it.progress)
                    }.toUnitTask()
                }, Task.UI_THREAD_EXECUTOR)
            }

            // Works like loadFacets, but it sends the current selections, stores the answer as
            // futureFilters and rebuilds the visible list. It returns the state after progress is
            // settled.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.refreshFacets(): Task<State> {
                val cancellation = CancellationTokenSource()

                return store.transform {
                    it.progress?.second?.cancel()
                    it.copy(progress = Pair(true, cancellation))
                }.onSuccessResultTask { state ->
                    val category = state.category
                    val task: Task<FilterInfo?> =
                        if (category != null) {
                            args.catalogService.filtersForCategory(
                                category, state.recordType, state.searchText,
                                state.filters?.map { it.first },
                                cancellation.token
                            ).onSuccessResult { it }
                        } else {
                            Task.forResult(null)
                        }
                    task.onSuccessResultTask(cancellation.token) { filterInfo ->
                        store.transform { it.copy(futureFilters = filterInfo) }
                            .onSuccessResult(Task.UI_THREAD_EXECUTOR) { updateDataSource(it) }
                    }
                }.continueWithTask({ task ->
                    args.fragment.handleError(task)
                    store.transform {
                        it.copy(progress = if (it.progress?.second == cancellation) null else it.progress)
                    }
                }, Task.UI_THREAD_EXECUTOR)
            }

            // Uses the given filter info directly, otherwise fetches it for the current selection.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.acceptFilters(filterInfo: FilterInfo?): Task<State> {
                val cancellation = CancellationTokenSource()

                // When filterInfo is supplied, nothing is fetched and no progress is set. The
                // local source is then never stored, so the final check leaves progress as it was.
                val task: Task<FilterInfo?> =
                    if (filterInfo != null) {
                        Task.forResult(filterInfo)
                    } else {
                        store.transform {
                            it.progress?.second?.cancel()
                            it.copy(progress = Pair(true, cancellation))
                        }.onSuccessResultTask { state ->
                            val category = state.category
                            val result: Task<FilterInfo?> =
                                if (category != null) {
                                    args.catalogService.filtersForCategory(
                                        category, state.recordType, state.searchText,
                                        state.filters?.map { it.first },
                                        cancellation.token
                                    ).onSuccessResult { it }
                                } else {
                                    Task.forResult(null)
                                }
                            result
                        }
                    }

                // On the supplied-info path this token is never cancelled, so the update runs
                // whenever the task succeeds.
                return task.onSuccessResultTask(cancellation.token) { info ->
                    store.transform { it.copy(futureFilters = info) }
                        .onSuccessResult(Task.UI_THREAD_EXECUTOR) { updateDataSource(it) }
                }.continueWithTask({ result ->
                    args.fragment.handleError(result)
                    store.transform {
                        it.copy(progress = if (it.progress?.second == cancellation) null else it.progress)
                    }
                }, Task.UI_THREAD_EXECUTOR)
            }

            // Compares filters before and after the edit, and only a change starts a refresh
            // request.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.changeValue(
                value: Filter.Value?,
                position: Int
            ): Task<Unit> =
                store.readTask { stateBefore ->
                    store.transform(updateFilter(position) { it.copy(first = it.first.copy(value = value)) })
                        .onSuccessResultTask { state ->
                            if (state.filters == stateBefore.filters) Task.forResult(Unit)
                            else refreshFacets().toUnitTask()
                        }
                }

            // Every index whose facet is equal to one of the given facets is cleared within one
            // transform. Refresh then runs once, even when nothing matched.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.removeFilters(filters: List<FacetFilter>): Task<Unit> =
                store.transform { state ->
                    var result = state
                    state.filters?.forEachIndexed { index, pair ->
                        if (filters.any { pair.first.facet == it.facet }) {
                            result = updateFilter(index) { it.copy(first = it.first.copy(value = null)) }
                                .invoke(result)
                        }
                    }
                    result
                }.onSuccessResultTask {
                    refreshFacets()
                }.toUnitTask()

            // Both reads run on the UI thread. The first clears focus in every component up to the
            // number of filters, and the second posts acceptedFilters and dismisses. CloseClick
            // returns acceptedFilters unchanged, while AcceptFilters updates it first.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.dismissDialog(): Task<Unit> =
                store.read(Task.UI_THREAD_EXECUTOR) { s ->
                    for (position in 0 until (s.filters?.size ?: 0)) {
                        (itemsView.componentAtPosition(position) as? CanClearFocus)?.clearFocus()
                    }
                }.onSuccessResultTask {
                    store.read(Task.UI_THREAD_EXECUTOR) { state ->
                        args.fragment.parentFragmentManager.setFragmentResult(
                            REQUEST_KEY_FILTER_INFO,
                            Bundle().apply { putParcelable(REQUEST_KEY_FILTER_INFO, state.acceptedFilters) }
                        )
                        // This comes after setFragmentResult, so the result is set before the
                        // dialog goes away.
                        args.fragment.dismiss()
                    }
                }

            val component = capacitor.createComponent(
                render = {
                    LinearLayout(ctx).apply {
                        orientation = LinearLayout.VERTICAL
                        addView(activeFiltersComponent.createView(AnkoContext.create(ctx)))
                        // Assigns the lateinit views that later actions depend on.
                        scrollView = NestedScrollView(ctx).apply {
                            itemsView = ItemsView(ctx)
                            addView(itemsView)
                        }
                        // Zero height with weight 1 lets the scroll view fill the space left below
                        // the active filters header.
                        addView(
                            scrollView,
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
                        )
                    }
                },
                execute = { action ->
                    when (action) {
                        // Loads the layout, then computes future data: from acceptedFilters if
                        // there are any, otherwise by fetching with the current selections.
                        Action.LoadAllFilters -> loadFacets().onSuccessResultTask {
                            store.readTask { state -> acceptFilters(state.acceptedFilters) }
                        }.toUnitTask()
                        Action.RefreshFacets -> refreshFacets().toUnitTask()
                        is Action.ChangeValue -> changeValue(action.value, action.position)
                        is Action.ExpandCollapse ->
                            store.transform(updateFilter(action.position) { it.copy(second = action.expand) }).toUnitTask()
                        is Action.RemoveFilters -> removeFilters(action.filters)
                        // The returned info is the latest catalog answer for the selection, not
                        // the raw cell values.
                        Action.AcceptFilters -> store.transform { it.copy(acceptedFilters = it.futureFilters) }
                            .onSuccessResultTask { dismissDialog() }
                        Action.CloseClick -> dismissDialog()
                        Action.OnDismiss -> Task.forResult(Unit)
                    }
                }
            )
            // With no soldering context, the component is returned without linking dismissal to
            // OnDismiss.
            soldering?.solder(component, { Action.OnDismiss })
            return component
        }

        /**
         * Plays a short pop on the view when result is a new positive number. The view grows by
         * 0.2 in Y and 0.1 in X scale over 50 ms, shrinks back over 50 ms, and no further pop can
         * start for another 500 ms. For example, the sequence 5, 5, 0, 5 animates only once,
         * because 0 is skipped and does not reset previousResult.
         */
        internal fun animateView(view: View, result: Int) {
            // The flag keeps a second set of relative scale steps from starting while one is
            // running.
            if (!animationInProgress && result > 0 && result != previousResult) {
                animationInProgress = true
                previousResult = result

                view.animate()
                    .scaleYBy(0.2f).scaleXBy(0.1f)
                    .setDuration(50)
                    .withEndAction {
                        view.animate()
                            .scaleYBy(-0.2f).scaleXBy(-0.1f)
                            .setDuration(50)
                            .withEndAction {
                                // The flag is released only after the shrink ends plus a 500 ms
                                // wait.
                                view.postDelayed({
                                    animationInProgress = false
                                }, 500)
                            }.start()
                    }.start()
            }
        }

        /**
         * These are companion fields, so every dialog and every caller in the process shares them.
         */
        private var previousResult = 0
        private var animationInProgress = false
    }
}
