/*
 * Hosts a firestop adviser flow in a ViewPager whose page list, as set here, holds just the
 * adviser child component. State comes from saved state or from the arguments that newInstance
 * writes: a firestop process plus its list of groups and steps. The adviser's slice of that state
 * is handed to a child FirestopAdviserComponent through a getter and copy pair. In
 * createComponent, render and execute share closure-local variables: render builds the pager and
 * publishes its adapter accessors, which the page and back actions rely on afterwards. Fragment
 * lifecycle, menu creation and menu selection are soldered in, and each lifecycle action is also
 * forwarded to the adviser child.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.adviser.components.AdviserGridComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserGroupComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviserConfiguration
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.ArgumentsNullException
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import de.daldarel.profiberaterapp.adviser.PageAdapter
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.FragmentAction
import org.jetbrains.anko.custom.ankoView

class FirestopFragment() : FluxFragment<FirestopFragment.State>(), ScreenProperties by ScreenProperties.topBarOnly {
    /**
     * Execute-time dependencies: access to the hosting fragment, combined with everything the
     * adviser child component needs, including its AdviserService.
     */
    interface ExecuteArgs<F : Fragment> : HasFragment<F>, FirestopAdviserComponent.ExecuteArgs {
        override val adviserService: AdviserService
    }

    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * Parcelable so it can be saved and restored; the cancellation source is parcelled through
     * NullParceler rather than by its own type. currentPage changes only via the OnPageChanged
     * action, separately from the pager's own selected position.
     */
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: CancellationTokenSource? = null,
        val adviserState: FirestopAdviserComponent.State,
        val firestopAdviserConfiguration: FirestopAdviserConfiguration? = null,
        val pageTitle: String,
        val currentPage: Int = 0
    ) : FluxComponent.TitledState, Parcelable, CancellationState<State> {
        // Used by the cancellation helpers to swap process state and cancellation source while
        // keeping every other field.
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
            copy(processState = processState, cancellation = cancellation)
    }

    /**
     * Actions the fragment's own component handles; OnResume and CreatePagesIfNecessary both run
     * the same idempotent page setup.
     */
    sealed class Action : FluxComponent.Action {
        object DoNothing : Action()
        object OnResume : Action()
        class OnPageChanged(val currentPage: Int) : Action()
        class ChangePage(val currentPage: Int) : Action()
        class ChangeTitle(val title: String? = null) : Action()
        object CreatePagesIfNecessary : Action()
        object OnBackPressed : Action()
        object OnFilterReset : Action()
    }

    class RenderArgs

    override fun onCreate(savedInstanceState: Bundle?) {
        // Builds the flux component from createComponent with the restored bundle, passing this
        // fragment inside FirestopFragmentExecuteArgs as its execute arguments.
        FluxFragment.initializeComponent(this, savedInstanceState, Unit, FirestopFragmentExecuteArgs(this), Companion::createComponent)
        super.onCreate(savedInstanceState)
        // Required so the soldered menu callbacks below are invoked for this fragment.
        setHasOptionsMenu(true)
    }

    /**
     * Saved state wins; only on a fresh start are the arguments parsed, and missing arguments
     * throw ArgumentsNullException.
     */
    override fun initState(savedInstanceState: State?): State =
        savedInstanceState ?: arguments?.let { args ->
            val simpleName = FirestopAdviserConfiguration.FirestopProcess::class.java.simpleName
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            // From API 33 (TIRAMISU) the typed getParcelable overload is used; older versions fall
            // back to the deprecated untyped one. The key must match the one newInstance writes.
            val firestopProcessArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(simpleName, FirestopAdviserConfiguration.FirestopProcess::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<FirestopAdviserConfiguration.FirestopProcess>(simpleName)
            }

            // A missing process is fatal and reports the key that was looked up.
            val process = firestopProcessArgs ?: throw ArgumentNullException(simpleName)

            DebugLog.d("BundleExtension", "simpleName: ArrayList<GroupOrStep>")
            // A missing step list is treated as empty, which gives zero pages and a page indicator
            // with a count of 0.
            val processSteps = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelableArrayList("ArrayList<GroupOrStep>", GroupOrStep::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelableArrayList<GroupOrStep>("ArrayList<GroupOrStep>")
            }) ?: arrayListOf<GroupOrStep>()

            // Only Parameter steps (grid pages, left) and Groups (group pages, right) become
            // pages; Choice, Result and Image are dropped. Example: [Parameter, Choice, Group,
            // Result] gives two pages, so the indicator starts as (2, 0).
            val pages = processSteps.mapNotNull {
                when (it) {
                    is GroupOrStep.Step.Parameter -> AdviserGridComponent.State.initState(it).toLeft()
                    is GroupOrStep.Step.Choice -> null
                    is GroupOrStep.Group -> AdviserGroupComponent.State.initState(it, process.displayName(requireActivity())).toRight()
                    is GroupOrStep.Step.Result -> null
                    is GroupOrStep.Step.Image -> null
                }
            }

            val startState = AdviserStartComponent.State(process.displayName(requireActivity()))
            // The same page list fills all three page slots of the adviser state, and the advice
            // request starts with only the type set to the process request name.
            val initState = FirestopAdviserComponent.State(
                ProcessState.Idle,
                null,
                0,
                FirestopCategoriesSearchResultComponent.State.initState(requireActivity(), process.requestName),
                FirestopSearchResultComponent.State.initState(requireActivity(), process.requestName),
                pages,
                pages,
                pages,
                AdviceRequest(mapOf("type" to process.requestName)),
                process,
                null,
                null,
                true,
                adviserPageIndicatorComponent = AdviserPageIndicatorComponent.State(pages.size, 0)
            )

            // The start title serves both as the shown title and as pageTitle, the fallback that
            // ChangeTitle(null) restores.
            State(
                title = startState.title,
                adviserState = initState,
                pageTitle = startState.title
            )
        } ?: throw ArgumentsNullException

    companion object {
        fun newInstance(
            process: List<GroupOrStep>,
            firestopProcess: FirestopAdviserConfiguration.FirestopProcess
        ): FirestopFragment =
            FirestopFragment().addToArguments {
                // These two keys must stay identical to those read in initState, or creation fails
                // there.
                putParcelable(FirestopAdviserConfiguration.FirestopProcess::class.java.simpleName, firestopProcess)
                putParcelableArrayList("ArrayList<GroupOrStep>", ArrayList(process))
            }

        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<Unit, E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            // These locals are shared between render and execute. The accessors stay at their
            // empty defaults until render runs, and selectedPage survives re-renders of the view.
            lateinit var viewPager: ViewPager
            var getPages: () -> List<FluxChildComponent<*>>? = { null }
            var setPages: ((List<FluxChildComponent<*>>) -> Unit)? = null
            var selectedPage = 0

            // Child component bound to State.adviserState; actions it emits go through
            // AdviserActionDispatcher, and a null result becomes a completed unit task.
            val adviserComponent = capacitor.createChildComponent(
                { childCapacitor: FluxCapacitor<Unit, E, FirestopAdviserComponent.State, FirestopAdviserComponent.Action> -> FirestopAdviserComponent.createComponent(childCapacitor) },
                { state: State -> state.adviserState },
                { state: State, adviserState: FirestopAdviserComponent.State -> state.copy(adviserState = adviserState) },
                { context, action -> AdviserActionDispatcher(context, action) ?: TaskExtensions.unit }
            )

            // The adviser pages are only added once, while the pager is still empty.
            fun createPagesIfNecessary() {
                // Before render, getPages returns null, so the comparison is false and nothing
                // happens; after render, it adds the adviser page only while the adapter is still
                // empty.
                if (getPages()?.isEmpty() == true) {
                    setPages?.invoke(listOf(adviserComponent))
                }
            }

            // Runs on the UI thread and needs render to have assigned viewPager first.
            fun swipeToPage(position: Int): Task<Unit> = TaskExtensions.callOnUiThread {
                viewPager.currentItem = position
            }

            fun ExecutionContext<out E, State, Action>.changeTitle(title: String?) {
                // A null title resets to pageTitle instead of clearing the title.
                store.transform { it.copy(title = title ?: it.pageTitle) }
            }

            // On the first page the activity handles the back press, otherwise the pager returns to the first page.
            fun ExecutionContext<out E, State, Action>.onBackPressed() {
                // Decides from the stored currentPage, not from the pager's selectedPage.
                store.read { state ->
                    if (state.currentPage == 0) {
                        (args.fragment.activity as? MainActivity)?.defaultBehavior()
                    } else {
                        swipeToPage(0)
                    }
                }
            }

            val component = capacitor.createComponent(
                render = { ankoView({ ViewPager(it) }, 0) {
                    val pager = this
                    // The pager and adapter accessors are captured here, which is what makes the
                    // page actions work.
                    viewPager = pager
                    val pageAdapter = PageAdapter()
                    pager.adapter = pageAdapter
                    getPages = { pageAdapter.getPages() }
                    setPages = { newPages ->
                        pageAdapter.setPages(newPages)
                    }
                    // Restores the last selected position when the view is created again.
                    pager.currentItem = selectedPage
                    pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) {
                            // Only the local selectedPage is updated here; State.currentPage is
                            // not.
                            selectedPage = position
                        }
                    })
                } },
                execute = { action: Action ->
                    val context = this
                    when (action) {
                        is Action.ChangePage -> swipeToPage(action.currentPage)
                        is Action.ChangeTitle -> context.changeTitle(action.title)
                        // Both page actions are safe to repeat, because pages are added only once.
                        Action.CreatePagesIfNecessary -> createPagesIfNecessary()
                        Action.DoNothing -> Unit
                        Action.OnBackPressed -> context.onBackPressed()
                        Action.OnFilterReset -> adviserComponent.dispatch(FirestopAdviserComponent.Action.ResetFilter)
                        is Action.OnPageChanged -> context.store.transform { it.copy(currentPage = action.currentPage) }
                        Action.OnResume -> createPagesIfNecessary()
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )

            // Without a soldering context the bare component is returned and lifecycle, back and
            // menu events are not connected.
            return soldering?.solder(
                component,
                {
                    // Each fragment action reaches the adviser child first; only OnResume and
                    // OnBackPressed are also mapped to this component's actions, and the rest
                    // yield null.
                    adviserComponent.dispatch(FirestopAdviserComponent.Action.LifecycleAction(this))
                    when (this) {
                        is FragmentAction.OnResume -> Action.OnResume
                        is FragmentAction.OnBackPressed -> Action.OnBackPressed
                        else -> null
                    }
                },
                { _, menu, inflater, _ -> adviserComponent.dispatch(FirestopAdviserComponent.Action.OnCreateStatefulMenu(menu, inflater)) },
                onOptionsItemSelected = { ResetMenuItemMapper(this) }
            ) ?: component
        }
    }
}
