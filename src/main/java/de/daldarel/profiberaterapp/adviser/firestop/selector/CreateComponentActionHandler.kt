/*
 * Routes every action of the firestop adviser screen and of its category search result child to
 * the work it triggers, returning a bolts Task, or null when an action needs no work. The first
 * handler turns fragment lifecycle events into further adviser actions: resume loads the adviser
 * and back press goes back. It passes the remaining actions to FirestopAdviserComponent helpers,
 * handing them shared Ref holders for the pages, the ViewPager and a flag for page changes made by
 * code. Those holders are read when an action runs, so they must be filled before actions that
 * need them arrive. The second handler covers the child's own actions and leaves its navigation
 * actions to FamilySearchResultActionForwarder.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.viewpager.widget.ViewPager
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FragmentAction
import kotlin.jvm.internal.Ref
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.Clear
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.GoBack
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.LoadProductFamilies
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.OpenProductFamily
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.ShowAllResults
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.ShowFirestopCategoriesSearchResultComponent
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action.ShowMoreResultsLayout

/**
 * The Ref parameters are shared holders, so each call sees whatever they contain at that moment,
 * not what they held when the handler was built.
 */
internal class CreateComponentActionHandler(
    private val adviserFamilySearchResultFragment: FluxChildComponent,
    private val getPages: Ref.ObjectRef<*>,
    private val setPages: Ref.ObjectRef<*>,
    private val capacitor: FluxCapacitor<*, *, *, *>,
    private val pageChangedProgrammatically: Ref.BooleanRef,
    private val adviserViewPager: Ref.ObjectRef<*>,
    private val adviserSearchResultComponent: FluxChildComponent
) : (ExecutionContext<*, *, *>, FirestopAdviserComponent.Action) -> Task<*>? {

    override fun invoke(ctx: ExecutionContext<*, *, *>, action: FirestopAdviserComponent.Action): Task<*>? {
        // This when and the nested one on action.action are used as expressions, so they must
        // cover every subtype. Adding a new adviser or fragment action fails compilation until a
        // branch is added here.
        return when (action) {
            is FirestopAdviserComponent.Action.LifecycleAction -> when (action.action) {
                is FragmentAction.OnCreate -> null
                is FragmentAction.OnStart -> null
                is FragmentAction.OnResume -> ctx.dispatch(FirestopAdviserComponent.Action.LoadAdviserIfNecessary)
                is FragmentAction.OnPause -> null
                is FragmentAction.OnStop -> null
                is FragmentAction.OnDestroyView -> null
                is FragmentAction.OnDestroy -> null
                is FragmentAction.OnActivityResult -> null
                is FragmentAction.OnConfigurationChanged -> null
                is FragmentAction.OnBackPressed -> ctx.dispatch(FirestopAdviserComponent.Action.GoBack)
            }

            is FirestopAdviserComponent.Action.LoadAdviserIfNecessary -> {
                // The helper's result is discarded and the branch answers with Unit.toUnitTask().
                // UpdateRequest below is different: its helper's own result is converted.
                FirestopAdviserComponent.loadAdviserIfNecessary(ctx, getPages, setPages, capacitor)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.RevertRecent -> {
                FirestopAdviserComponent.revertRecent(ctx, setPages, capacitor)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.UpdateRequest -> {
                FirestopAdviserComponent.updateRequest(ctx, setPages, capacitor).toUnitTask()
            }

            is FirestopAdviserComponent.Action.OpenResult -> {
                FirestopAdviserComponent.openResult(ctx)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.OnPagerScrolled -> {
                FirestopAdviserComponent.onPagerScrolled(ctx, action.page)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.ResetFilter -> {
                // Of the adviser helpers, only resetFilter is given pageChangedProgrammatically,
                // together with both page holders.
                FirestopAdviserComponent.resetFilter(ctx, pageChangedProgrammatically, setPages, getPages, capacitor)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.OnPageChanged -> {
                FirestopAdviserComponent.updateVisiblePage(ctx, action)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.GoBack -> {
                // goBack's task is returned as it is, without toUnitTask, so its result type
                // passes through unchanged.
                FirestopAdviserComponent.goBack(ctx, adviserViewPager)
            }

            FirestopAdviserComponent.Action.OnStartButtonClicked -> {
                // Task.call captures an exception thrown inside the block in the returned task. A
                // missing pager therefore shows up as a faulted task rather than as an exception
                // from invoke.
                Task.call {
                    val pager = adviserViewPager.element as ViewPager?
                        ?: throw UninitializedPropertyAccessException("lateinit property adviserViewPager has not been initialized")
                    // Index 1 is the pager's second page.
                    pager.currentItem = 1
                }.toUnitTask()
            }

            is FirestopAdviserComponent.Action.OpenProductFamily -> {
                // Only the category id of the advised category is passed on, together with the
                // search result child component.
                FirestopAdviserComponent.openProductFamily(ctx, adviserSearchResultComponent, action.firestopAdvisedCategory.categoryId)
                Unit.toUnitTask()
            }

            FirestopAdviserComponent.Action.OpenAdviserFamilySearchResultComponent -> {
                // The request goes to the child fragment component instead of ctx, and that
                // dispatch's result becomes this branch's result.
                adviserFamilySearchResultFragment.dispatch(FirestopCategoriesSearchResultComponent.Action.LoadProductFamilies)
            }

            FirestopAdviserComponent.Action.NextPage -> {
                FirestopAdviserComponent.goToNextPage(ctx)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.UpdatePage -> {
                // Unlike the other helpers, updatePage gets no context, only the pager holder and
                // the target position.
                FirestopAdviserComponent.updatePage(adviserViewPager, action.position)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.ChangeTitle -> null

            // UpdateTitle calls the title helper, while ChangeTitle above returns null and does
            // nothing here.
            FirestopAdviserComponent.Action.UpdateTitle -> {
                FirestopAdviserComponent.updateTitle(ctx)
                Unit.toUnitTask()
            }

            is FirestopAdviserComponent.Action.OnCreateStatefulMenu -> {
                // Inflates the adviser menu resource into the menu carried by the action, using
                // the inflater that comes with it.
                action.inflater.inflate(R.menu.adviser, action.menu)
                Unit.toUnitTask()
            }

            // OnFilterReset and OnBackPressed need no work here. For ContactByEmail, the helper's
            // own result is converted.
            FirestopAdviserComponent.Action.OnFilterReset -> null
            FirestopAdviserComponent.Action.OnBackPressed -> null
            FirestopAdviserComponent.Action.ContactByEmail -> FirestopAdviserComponent.contactByEmail(ctx).toUnitTask()
        }
    }
}

/**
 * Implements the function type by delegating to an anonymous function, so invoke runs the when
 * below. Each helper it calls receives only the context.
 */
internal object CategoriesCreateComponentActionHandler :
    (ExecutionContext<*, *, *>, FirestopCategoriesSearchResultComponent.Action) -> Task<out Any?>? by (
        fun(context: ExecutionContext<*, *, *>, action: FirestopCategoriesSearchResultComponent.Action): Task<out Any?>? =
            when (action) {
                /**
                 * OpenProductFamily and GoBack return null here; FamilySearchResultActionForwarder
                 * passes them up to the adviser parent instead.
                 */
                ShowFirestopCategoriesSearchResultComponent ->
                    showFirestopCategoriesSearchResultComponent(context).toUnitTask()
                is LoadProductFamilies ->
                    loadProductFamilies(context)
                is OpenProductFamily, GoBack ->
                    null
                /**
                 * The clear and loadProductFamilies results are returned directly, while the show
                 * helpers' results are wrapped with toUnitTask.
                 */
                Clear ->
                    clear(context)
                ShowAllResults ->
                    showAllResults(context).toUnitTask()
                is ShowMoreResultsLayout ->
                    showMoreResultsLayout(context).toUnitTask()
            }
        )
