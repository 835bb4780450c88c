/*
 * Routes every adviser component action to its effect. Fragment lifecycle events become further
 * adviser actions dispatched back through the execution context: resume triggers a conditional
 * load, pause cancels, destroying the view stores the current request, and a back press becomes
 * GoBack. Other actions call helper functions or act on the pager and child components. Shared
 * mutable values arrive as Kotlin Ref holders, so pages, the pager and the programmatic-change
 * flag are read when each action runs and see changes made elsewhere. A null result marks an
 * action that needs no work here.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.viewpager.widget.ViewPager
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.AdviserComponent.Action
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

internal class AdviserComponentActionHandler(
  private val getPages: Ref.ObjectRef<*>,
  private val setPages: Ref.ObjectRef<*>,
  private val capacitor: FluxCapacitor<*, *, *, *>,
  private val pageChangedProgrammatically: Ref.BooleanRef,
  private val adviserViewPager: Ref.ObjectRef<ViewPager>,
  private val adviserSearchResultComponent: FluxChildComponent<*, *, *, *>,
  private val adviserFamilySearchResultComponent: FluxChildComponent<*, *, *, *>
) : Function2<ExecutionContext, Action, Task<Unit>?> {
  /**
   * Each branch yields null, the task from a dispatch or store transform, or Unit.toUnitTask(); in
   * that last case the task is built after the helper returns, so it does not follow any work the
   * helper leaves running.
   */
  override fun invoke(context: ExecutionContext, action: Action): Task<Unit>? = when (action) {
    is Action.LifecycleAction -> when (action.action) {
      is FragmentAction.OnCreate -> null
      is FragmentAction.OnStart -> null
      is FragmentAction.OnResume ->
        context.dispatch(Action.LoadAdviserIfNecessary)
      is FragmentAction.OnPause ->
        context.dispatch(Action.Cancel)
      is FragmentAction.OnStop -> null
      is FragmentAction.OnDestroyView ->
        context.dispatch(Action.StoreCurrentRequest)
      is FragmentAction.OnDestroy -> null
      is FragmentAction.OnActivityResult -> null
      is FragmentAction.OnConfigurationChanged -> null
      is FragmentAction.OnBackPressed ->
        context.dispatch(Action.GoBack)
    }
    is Action.LoadAdviserIfNecessary -> {
      loadAdviserIfNecessary(context, getPages, setPages, capacitor)
      Unit.toUnitTask()
    }
    is Action.Cancel -> context.store.transform { state ->
      cancelStateTransform(state)
    }.toUnitTask()
    is Action.RevertRecent -> {
      revertRecent(context)
      Unit.toUnitTask()
    }
    is Action.UpdateRequest ->
      updateRequest(context).toUnitTask()
    is Action.OpenResult -> {
      openResult(context)
      Unit.toUnitTask()
    }
    is Action.OnPagerScrolled -> {
      onPagerScrolled(context, action.page)
      Unit.toUnitTask()
    }
    is Action.ResetFilter -> {
      // resetFilter gets the same shared flag and page refs used by other branches, so whatever it
      // sets there is seen by later actions handled here.
      resetFilter(context, pageChangedProgrammatically, setPages, getPages, capacitor)
      Unit.toUnitTask()
    }
    is Action.OnPageChanged -> {
      updateVisiblePage(context, action)
      Unit.toUnitTask()
    }
    is Action.AcceptTermsOfUseClicked -> {
      acceptedTermsOfUseClicked(context, action)
      Unit.toUnitTask()
    }
    is Action.GoBack -> goBack(context, adviserViewPager)
    // currentItem is zero-based, so 1 moves the pager to its second page; the pager is taken from
    // its Ref when the task runs.
    Action.OnStartButtonClicked -> Task.call {
      adviserViewPager.element.currentItem = 1
    }.toUnitTask()
    is Action.OpenProductFamily -> {
      openProductFamily(context, adviserSearchResultComponent, action.categoryFixingAdvice.categoryId)
      Unit.toUnitTask()
    }
    // Unlike most branches, this returns the child's own dispatch task, so the caller waits on the
    // child loading product families.
    Action.OpenAdviserFamilySearchResultComponent ->
      adviserFamilySearchResultComponent.dispatch(AdviserFamilySearchResultComponent.Action.LoadProductFamilies)
    Action.NextPage -> {
      goToNextPage(context)
      Unit.toUnitTask()
    }
    // Reached from OnDestroyView above, so the request is stored each time the fragment's view is
    // torn down.
    Action.StoreCurrentRequest -> {
      storeCurrentRequestForChat(context)
      Unit.toUnitTask()
    }
    is Action.UpdatePage -> {
      updatePage(adviserViewPager, action.position)
      Unit.toUnitTask()
    }
    is Action.ChangeTitle -> null
    Action.UpdateTitle -> {
      updateTitle(context)
      Unit.toUnitTask()
    }
    is Action.OnCreateStatefulMenu -> {
      // Inflates the adviser menu into the menu carried by the action; nothing else is added here.
      action.inflater.inflate(R.menu.adviser, action.menu)
      Unit.toUnitTask()
    }
    // Component-level OnBackPressed does nothing; back navigation arrives through the lifecycle
    // OnBackPressed, which dispatches GoBack.
    Action.OnFilterReset -> null
    Action.OnBackPressed -> null
  }
}
