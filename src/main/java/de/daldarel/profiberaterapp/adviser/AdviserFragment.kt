/*
 * Hosts the Adviser tab as a flux component whose root renders a view pager with two pages, the
 * start page and the adviser page, each a child component with its own slice of State. onCreate
 * builds ExecuteArgs from the fragment and the services it gets from Koin, then hands
 * createComponent to FluxFragment.initializeComponent. createComponent makes Ref holders for the
 * pager, the page getter and setter and the current page, and passes them to both the render step
 * and the action handler, so both sides see the same pager. The companion helpers wrap back
 * handling, one-time page creation, page switching and title changes as Bolts tasks.
 */
package de.daldarel.profiberaterapp.adviser

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserSearchResultComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.get
import kotlin.jvm.internal.Ref

/**
 * The Adviser tab: a pager with the start page and the fixing adviser.
 */
class AdviserFragment : FluxFragment<AdviserFragment.State>() {

    /**
     * Arguments for every execute handler. HasFragment lets handlers reach the fragment's
     * activity, and the services also satisfy AdviserComponent.ExecuteArgs for the adviser child.
     */
    class ExecuteArgs<F : Fragment>(
        override val fragment: F,
        override val adviserService: AdviserService,
        override val catalogService: CatalogService
    ) : HasFragment<F>, AdviserComponent.ExecuteArgs

    /**
     * Parcelable, so initState can receive it back as savedInstanceState. currentPage defaults to
     * 0, the start page, which is the value createComponentOnBackPressed checks.
     */
    @Parcelize
    data class State(
        override val title: String,
        val adviserState: AdviserComponent.State,
        val startState: AdviserStartComponent.State,
        val currentPage: Int = 0
    ) : FluxComponent.TitledState

    /**
     * ChangeTitle with a null title means the start page's title.
     */
    sealed class Action : FluxComponent.Action {
        object OnResume : Action()
        object OnBackPressed : Action()
        object RevealSwipeHint : Action()
        object CreatePagesIfNecessary : Action()
        object OnFilterReset : Action()
        object DoNothing : Action()
        class OnPageChanged(val currentPage: Int) : Action()
        class ChangePage(val currentPage: Int) : Action()
        class ChangeTitle(val title: String? = null) : Action()
    }

    /**
     * A saved state is used whole. Otherwise the fresh state starts on page 0 with nothing loaded,
     * and only the terms-of-use flag is read from the context.
     */
    override fun initState(savedInstanceState: State?): State =
        savedInstanceState ?: run {
            // The same title seeds both the root state and the start state, so ChangeTitle(null)
            // later restores exactly this string.
            val title = getString(R.string.title_adviser)
            State(
                title,
                AdviserComponent.State(
                    page = 0,
                    pathToFixingAdvicesGroupedByCategory = null,
                    cancelLoadAdviser = null,
                    cancelUpdate = null,
                    adviserFamilySearchResultComponentState = AdviserFamilySearchResultComponent.State.initState(requireContext()),
                    adviserSearchResultComponentState = AdviserSearchResultComponent.State.initState(requireContext()),
                    currentRequest = null,
                    resultCount = null,
                    areTermsOfUseAccepted = AdviserComponent.areTermsOfUseAccepted(requireContext())
                ),
                AdviserStartComponent.State(title)
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is set up before super.onCreate, and the two services are resolved from
        // Koin once for each time the fragment is created.
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            Unit,
            ExecuteArgs(this, get<AdviserService>(), get<CatalogService>()),
            Companion::createComponent
        )
        super.onCreate(savedInstanceState)
        // Without this call the fragment gets no menu callbacks, so the menu handlers soldered in
        // createComponent would never run.
        setHasOptionsMenu(true)
    }

    companion object {
        fun <F : Fragment> createComponent(
            capacitor: FluxCapacitor<Unit, ExecuteArgs<F>, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            // These mutable holders start empty, and currentPage starts at 0. The lambdas below
            // read them through element, so they must tolerate a holder that is not set yet.
            val viewPager = Ref.ObjectRef<ViewPager>()
            val getPages = Ref.ObjectRef<() -> List<FluxChildComponent<*>>>()
            val setPages = Ref.ObjectRef<(List<FluxChildComponent<*>>) -> Unit>()
            val currentPage = Ref.IntRef()

            // The child works on the slice of State that its selector picks, and the merger writes
            // that slice back. A handler that returns null falls back to TaskExtensions.unit, so
            // the child always receives a task.
            val adviserStartComponent: FluxChildComponent<AdviserStartComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<Unit, ExecuteArgs<F>, AdviserStartComponent.State, AdviserStartComponent.Action> ->
                        AdviserStartComponent.createComponent(childCapacitor)
                    },
                    AdviserStartComponentStateSelector,
                    AdviserStartComponentStateMerger,
                    { context, action -> AdviserStartComponentActionHandler(context, action) ?: TaskExtensions.unit }
                )
            val adviserComponent: FluxChildComponent<AdviserComponent.Action> =
                capacitor.createChildComponent(
                    { childCapacitor: FluxCapacitor<Unit, ExecuteArgs<F>, AdviserComponent.State, AdviserComponent.Action> ->
                        AdviserComponent.createComponent(childCapacitor)
                    },
                    AdviserComponentStateSelector,
                    AdviserComponentStateMerger,
                    { context, action -> AdviserComponentActionHandler(context, action) ?: TaskExtensions.unit }
                )

            // render and execute share the same holders, so whatever one side puts in them the
            // other side sees.
            val component = capacitor.createComponent(
                render = {
                    ViewPagerComponent(viewPager, getPages, setPages, adviserStartComponent, adviserComponent, currentPage)(this)
                },
                execute = { action ->
                    AdviserActionHandler(adviserStartComponent, adviserComponent, viewPager, getPages, setPages)(this, action)
                }
            )
            // Without a soldering context the bare component is returned, with no fragment action
            // mapping, menu handling or reset-item handling.
            return soldering?.solder(
                component,
                { FragmentActionMapper(adviserComponent)(this) },
                { context, menu, inflater, store -> MenuStateHandler(adviserComponent)(this, context, menu, inflater, store) },
                onOptionsItemSelected = { AdviserFragmentResetMenuMapper(this) }
            ) ?: component
        }

        // On the first page the activity handles back; any other page returns to the first.
        fun createComponentOnBackPressed(
            executionContext: ExecutionContext<*, State, Action>,
            viewPager: Ref.ObjectRef<ViewPager>
        ): Task<Unit> =
            executionContext.store.readTask { state ->
                if (state.currentPage == 0) {
                    // A failed cast, a detached fragment or an activity that is not a MainActivity
                    // leaves activity unusable, and back then does nothing.
                    val activity = (executionContext.args as? HasFragment<*>)?.fragment?.activity
                    TaskExtensions.callOnUiThread { (activity as? MainActivity)?.defaultBehavior(); Unit }
                } else {
                    // Moves the pager itself to page 0 instead of transforming the state.
                    createComponentSwipeToPage(viewPager, 0)
                }
            }

        // The start page and the adviser page are added once, while the pager is still empty.
        fun createComponentCreatePagesIfNecessary(
            getPages: Ref.ObjectRef<() -> List<FluxChildComponent<*>>>,
            setPages: Ref.ObjectRef<(List<FluxChildComponent<*>>) -> Unit>,
            adviserStartComponent: FluxChildComponent<AdviserStartComponent.Action>,
            adviserComponent: FluxChildComponent<AdviserComponent.Action>
        ): Task<Unit> = TaskExtensions.callOnUiThread {
            // Only an empty list triggers this. If getPages is still unset the check is false, and
            // after the pages exist a repeat call adds nothing.
            if (getPages.element?.invoke()?.isEmpty() == true) {
                setPages.element?.invoke(listOf(adviserStartComponent, adviserComponent))
            }
            Unit
        }

        fun createComponentSwipeToPage(viewPager: Ref.ObjectRef<ViewPager>, position: Int): Task<Unit> =
            TaskExtensions.callOnUiThread {
                // This is a no-op while the pager holder is empty.
                viewPager.element?.currentItem = position
                Unit
            }

        // A null title restores the start page's title.
        fun createComponentChangeTitle(executionContext: ExecutionContext<*, State, Action>, title: String?): Task<State> =
            executionContext.store.transform { it.copy(title = title ?: it.startState.title) }
    }
}
