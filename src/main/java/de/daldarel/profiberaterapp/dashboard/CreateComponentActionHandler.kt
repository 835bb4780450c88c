/*
 * Runs the dashboard's side effects: each Action is matched to the helper or navigation call that
 * performs it, and the result is wrapped with toUnitTask so the caller gets a Task<Unit>?. Two
 * pieces of state live across calls: a mutable listener holder shared by the create and destroy
 * steps, and the maps child component used to set up the map. Screen changes go through the
 * context's navigation controller, or straight to the hosting MainActivity for tabs and list
 * actions, where nothing happens if the activity is not a MainActivity.
 */
package de.daldarel.profiberaterapp.dashboard

import bolts.Task
import de.daldarel.profiberaterapp.adviser.firestop.FireStopSelectorFragment
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.dashboard.DashboardFragment.Action
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.pelnora.common.navigation.ScreenPropertiesImpl
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.navigationController
import kotlin.jvm.internal.Ref

/**
 * The same listener holder is passed to both the OnCreate and OnDestroy helpers, so those two
 * steps work on one shared slot across calls.
 */
class CreateComponentActionHandler(
    private val listener: Ref.ObjectRef<Any?>,
    private val mapsComponent: FluxChildComponent<MapsComponent.Action>
) : (ExecutionContext, Action) -> Task<Unit>? {

    /**
     * The when is the expression body and has no else branch, so every Action case must be handled
     * here, and a new Action case will not compile until it gets a branch.
     */
    override fun invoke(context: ExecutionContext, action: Action) = when (action) {
        Action.OnCreate -> run {
            createComponentOnCreate(context, listener)
        }.toUnitTask()
        Action.OnResume -> run {
            createComponentOnResume(context)
        }.toUnitTask()
        Action.OnDestroy -> run {
            createComponentOnDestroy(context, listener)
        }.toUnitTask()
        is Action.OpenFischerStory -> run {
            createComponentOpenFischerStory(context, action.fischerStory)
        }.toUnitTask()
        is Action.OpenProductVariant -> run {
            // The variant screen is pushed with both the bottom navigation and the toolbar hidden,
            // and the push is skipped when the context has no navigation controller.
            context.navigationController?.push(
                ProductVariantFragment.newInstance(
                    action.productVariant,
                    ScreenPropertiesImpl(showBottomNavigation = false, showToolbar = false)
                )
            )
        }.toUnitTask()
        is Action.OpenProductFamily -> run {
            context.navigationController?.pushNgProductFamilyFragment(
                action.productFamily
            )
        }.toUnitTask()
        is Action.OpenEditDashboard -> run {
            createComponentOpenEditDashboard(context)
        }.toUnitTask()
        Action.SetMyLocationEnabled -> run {
            // Only this branch uses mapsComponent, which it passes with false to the map-tile
            // setup.
            createComponentInitMapTile(context, mapsComponent, false)
        }.toUnitTask()
        is Action.OpenTab -> run {
            (context.args.fragment.activity as? MainActivity)?.changeTab(action.tabId)
        }.toUnitTask()
        is Action.ExecuteListAction -> run {
            (context.args.fragment.activity as? MainActivity)?.onListAction(
                action.listItem
            )
        }.toUnitTask()
        Action.OpenChat -> run {
            createComponentOpenChat(context)
        }.toUnitTask()
        Action.OpenShoppingCart -> run {
            createComponentOpenShoppingCart(context)
        }.toUnitTask()
        Action.OpenFavorites -> run {
            createComponentOpenFavorites(context)
        }.toUnitTask()
        // Unlike the other branches, toUnitTask is reached only through a safe call here, so this
        // branch yields null instead of a task when the context has no navigation controller.
        Action.OpenFireStop -> {
            context.navigationController?.let {
                it.push(
                    FireStopSelectorFragment.newInstance()
                )
            }?.toUnitTask()
        }
        Action.OpenConstructionDocumentation -> run {
            createComponentOpenConstructionDocumentation(context)
        }.toUnitTask()
        Action.OpenFischerConnect -> run {
            // OpenFischerConnect is served by the construction-monitoring helper.
            createComponentOpenConstructionMonitoring(context)
        }.toUnitTask()
        Action.OpenMortarFix -> run {
            createComponentOpenMortarFix(context)
        }.toUnitTask()
        is Action.OpenSensorDisc -> run {
            createComponentOpenSensorDisc(context)
        }.toUnitTask()
        Action.OpenLogin -> run {
            createComponentOpenLogin(context)
        }.toUnitTask()
        is Action.OpenProductScanner -> run {
            createComponentOpenProductScanner(context, action.listItem)
        }.toUnitTask()
        is Action.OpenFacadeAdviser -> run {
            createComponentOpenFacadeAdviser(context)
        }.toUnitTask()
    }
}
