/*
 * Routes each main-screen action either to a direct effect on views or to a store transform
 * through a matching reducer, and always returns a Task<Unit>. The constructor takes Ref holders,
 * so the handler reads each toolbar, navigation bar, snackbar manager and drawer toggle through
 * .element at the moment an action runs. OnCreate registers the login and connectivity observers,
 * and OnPostCreate calls syncState on the drawer toggle. Tab selection first calls
 * updateTabSelection and then feeds its result into the reducer, so that call must come before the
 * transform.
 */
package de.daldarel.profiberaterapp.main

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.Gravity

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children

import bolts.Task

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView

import de.daldarel.profiberaterapp.util.views.CustomSnackBarManager
import de.pelnora.common.navigation.NavigationAction
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.connectivity.registerConnectivityObserver
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.jvm.internal.Ref

/**
 * switchingTabProgrammatically is a mutable flag that this handler shares with updateTabSelection,
 * and the activity can see changes to it because it holds the same Ref.
 */
internal class ActionHandler(private val toolbar: Ref.ObjectRef<Toolbar>,
                             private val navigation: Ref.ObjectRef<BottomNavigationView>,
                             private val customSnackbarManager: Ref.ObjectRef<CustomSnackBarManager?>,
                             private val actionBarDrawerToggle: Ref.ObjectRef<ActionBarDrawerToggle>,
                             private val switchingTabProgrammatically: Ref.BooleanRef,
                             private val topCustomSnackbarManager: Ref.ObjectRef<CustomSnackBarManager?>
): Function2<ExecutionContext<MainActivity.ExecuteArgs, MainActivity.State, MainActivity.Action>,
        MainActivity.Action,
        Task<Unit>> {
  /**
   * The when is used as an expression with no else branch, so it must cover every Action type. A
   * new Action subtype therefore needs its own branch here before the code compiles.
   */
  override fun invoke(executionContext: ExecutionContext<MainActivity.ExecuteArgs, MainActivity.State, MainActivity.Action>, action: MainActivity.Action): Task<Unit> {
    return when (action) {
      is MainActivity.Action.OnCreate -> {
        registerLoginObserver(executionContext, customSnackbarManager)
        executionContext.registerConnectivityObserver()
        Unit.toUnitTask()
      }
      is MainActivity.Action.OnPostCreate -> {
        syncState(actionBarDrawerToggle)
        Unit.toUnitTask()
      }
      is MainActivity.Action.Navigation -> {
        when (action.action) {
          is NavigationAction.SelectTab -> {
            // The value returned for the chosen tab is computed from the views and the activity
            // before the store changes, and the reducer then gets it together with the action.
            val newState = updateTabSelection(navigation, switchingTabProgrammatically, executionContext.args.activity, action.action.tab)
            executionContext.store.transform(ActionHandlerSelectTabReducer(action, newState)).toUnitTask()
          }
          is NavigationAction.UpdateTitle -> {
            executionContext.store.transform(UpdateTitleReducer(action)).toUnitTask()
          }
        }
      }
      is MainActivity.Action.SearchSelected -> {
        val transition = AutoTransition()
        // The duration is 150 ms, shorter than AutoTransition's default.
        transition.duration = 150
        // Starting a delayed transition on the toolbar animates the layout changes made to it
        // before the next frame, such as the search view expanding.
        TransitionManager.beginDelayedTransition(toolbar.element, transition)
        Unit.toUnitTask()
      }
      is MainActivity.Action.AddTabIndicatorViews -> {
        // For each menu item, this finds the item view that has the same id and adds an indicator
        // to it. Items without a view are skipped, and nothing runs while the navigation Ref is
        // still empty.
        navigation.element
          ?.menu
          ?.children
          ?.forEach { menuItem ->
            navigation.element?.let { bottomNavigationView ->
              bottomNavigationView.findViewById<BottomNavigationItemView>(menuItem.itemId)?.let { itemView ->
                addIndicatorView(executionContext, menuItem, itemView)
              }
            }
          }
          .toUnitTask()
      }
      is MainActivity.Action.UpdateOptionsMenu -> Task.forResult(Unit)
      is MainActivity.Action.SetAppBarBackground -> {
        executionContext.store.transform(SetAppBarBackgroundReducer(action)).toUnitTask()
      }
      is MainActivity.Action.SetTopBarVisible -> {
        executionContext.store.transform(SetTopBarVisibleReducer(action)).toUnitTask()
      }
      is MainActivity.Action.SetBottomBarVisible -> {
        executionContext.store.transform(SetBottomBarVisibleReducer(action)).toUnitTask()
      }
      is MainActivity.Action.SetHamburgerMenuVisible -> {
        executionContext.store.transform(SetHamburgerMenuVisibleReducer(action)).toUnitTask()
      }
      is MainActivity.Action.SetUiComponentsVisibilities -> {
        executionContext.store.transform(SetUiComponentsVisibilitiesReducer(action)).toUnitTask()
      }
      is MainActivity.Action.SetIsSearchViewExpanded -> {
        executionContext.store.transform(SetIsSearchViewExpandedReducer(action)).toUnitTask()
      }
      is MainActivity.Action.ShowTopSnackbarMessage -> {
        // A top message passes its click listener and leaves the gravity at its default.
        showSnackbarMessage(topCustomSnackbarManager, customSnackbarManager, action.customSnackbarView, action.duration, onClickListener = action.onClickListener)
        Unit.toUnitTask()
      }
      is MainActivity.Action.ShowBottomSnackbarMessage -> {
        // A bottom message sets Gravity.BOTTOM and passes no click listener.
        showSnackbarMessage(topCustomSnackbarManager, customSnackbarManager, action.customSnackbarView, action.duration, Gravity.BOTTOM)
        Unit.toUnitTask()
      }
    }
  }
}
