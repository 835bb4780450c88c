/*
 * Turns each adviser fragment action into a Bolts task that finishes when the action's work does.
 * Most actions are passed on to the start-page or adviser child component, or to helpers on
 * AdviserFragment. OnPageChanged is the only branch that writes to the fragment's store. The
 * ViewPager and page-accessor holders are shared with ViewPagerComponent, which fills them while
 * rendering, so actions that use them depend on the view having been built first.
 */
package de.daldarel.profiberaterapp.adviser

import androidx.viewpager.widget.ViewPager
import bolts.Task
import de.daldarel.profiberaterapp.adviser.components.AdviserComponent
import de.daldarel.profiberaterapp.adviser.components.AdviserStartComponent
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent
import kotlin.jvm.internal.Ref

/**
 * The Ref holders are read only when an action runs, so they pick up whatever ViewPager and page
 * lambdas the latest render stored.
 */
class AdviserActionHandler(private val adviserStartComponent: FluxChildComponent<AdviserStartComponent.Action>,
                           private val adviserComponent: FluxChildComponent<AdviserComponent.Action>,
                           private val viewPager: Ref.ObjectRef<ViewPager>,
                           private val getPages: Ref.ObjectRef<() -> List<FluxChildComponent<*>>>,
                           private val setPages: Ref.ObjectRef<(List<FluxChildComponent<*>>) -> Unit>) :
        (ExecutionContext<*, AdviserFragment.State, AdviserFragment.Action>, AdviserFragment.Action) -> Task<Unit> {
    /**
     * OnResume chains two dispatches: continueWith sends RevealSwipeHint only after
     * CreatePagesIfNecessary's task has completed, whether it succeeded or failed. Helpers that
     * return another result type are passed through toUnitTask, so every branch yields Task<Unit>.
     */
    override fun invoke(executionContext: ExecutionContext<*, AdviserFragment.State, AdviserFragment.Action>, action: AdviserFragment.Action): Task<Unit> = when (action) {
        is AdviserFragment.Action.OnResume ->
            executionContext.dispatch(AdviserFragment.Action.CreatePagesIfNecessary)
                    .continueWith { executionContext.dispatch(AdviserFragment.Action.RevealSwipeHint) }.toUnitTask()
        is AdviserFragment.Action.OnBackPressed ->
            AdviserFragment.createComponentOnBackPressed(executionContext, viewPager).toUnitTask()
        is AdviserFragment.Action.RevealSwipeHint ->
            adviserStartComponent.dispatch(AdviserStartComponent.Action.RevealSwipeHint)
        is AdviserFragment.Action.CreatePagesIfNecessary ->
            AdviserFragment.createComponentCreatePagesIfNecessary(getPages, setPages, adviserStartComponent, adviserComponent).toUnitTask()
        is AdviserFragment.Action.OnPageChanged ->
            executionContext.store.transform { it.copy(currentPage = action.currentPage) }.toUnitTask()
        is AdviserFragment.Action.OnFilterReset ->
            adviserComponent.dispatch(AdviserComponent.Action.ResetFilter)
        is AdviserFragment.Action.ChangePage ->
            AdviserFragment.createComponentSwipeToPage(viewPager, action.currentPage)
        is AdviserFragment.Action.ChangeTitle ->
            AdviserFragment.createComponentChangeTitle(executionContext, action.title).toUnitTask()
        is AdviserFragment.Action.DoNothing -> executionContext.toUnitTask()
    }
}
