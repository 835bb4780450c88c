/*
 * Holds composable lambdas for the room documentation screen: an empty destination body, the main
 * room screen and a placeholder for when there is no firestop content. The room screen wraps
 * everything in the app theme and a delete confirmation dialog whose buttons report back through
 * onEvent. Inside the dialog, an animated nav host starts at "Load" and gets its graph from
 * CdRoomNavHostContent. After each composition, the current route is compared with the state's
 * class simple name, and only GoBack and Show change the back stack.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoFirestopContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessaryState
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.util.compose.navigate

internal object CdRoomFragmentComposables {
    /**
     * Draws nothing. Its type matches the body of an animated navigation destination, which
     * receives the back stack entry.
     */
    @Suppress("ktlint:experimental:function-naming", "ktlint:function-naming")
    val emptyDestination: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit = { }

    @Suppress("ktlint:experimental:function-naming", "ktlint:function-naming")
    val roomScreen =
        @Composable
        fun(state: State, onEvent: (Event) -> Unit) {
            // The theme wraps both the dialog and the nav host, so both render with the app's
            // styling.
            AppTheme {
                // Visibility is checked against the state captured in this composition, so the
                // dialog shows while the state is DeleteAreaPlan or DeleteAreaPlanRequested.
                // Dismiss and cancel send the same cancel event, so any way of closing it other
                // than confirming counts as canceled.
                DefaultAlertDialogIfNecessary(
                    state = DefaultAlertDialogIfNecessaryState(
                        showDialog = {
                            state is State.DeleteAreaPlan ||
                                state is State.DeleteAreaPlanRequested
                        },
                        title = stringResource(R.string.ab_delete),
                        message = stringResource(R.string.fc_delete_site_plan),
                        positiveButtonLabel = stringResource(R.string.ab_delete),
                        onConfirm = { onEvent(Event.Ui.DeleteAreaPlanRequestConfirmed) },
                        onDismiss = { onEvent(Event.Ui.DeleteAreaPlanRequestCanceled) },
                        onCancel = { onEvent(Event.Ui.DeleteAreaPlanRequestCanceled) },
                    ),
                ) {
                    // The controller is remembered across recompositions, so the back stack
                    // survives state changes instead of resetting to "Load" each time.
                    val navController: NavHostController = rememberAnimatedNavController()

                    AnimatedNavHost(
                        navController = navController,
                        startDestination = "Load",
                    ) {
                        // The graph is built from the current state and onEvent, so each
                        // destination sees the latest state.
                        CdRoomNavHostContent(state = state, onEvent = onEvent).invoke(this)
                    }

                    // Nothing to do if the current destination already belongs to this state
                    val route = navController.currentBackStackEntry?.destination?.route
                    // Routes must equal state class simple names for this check to work. For
                    // example, with state Show and current route "Show", it returns early, so the
                    // same destination is not pushed again on every recomposition.
                    if (route == state::class.java.simpleName) return@DefaultAlertDialogIfNecessary

                    // Only GoBack and Show change the back stack. Every other state is left
                    // to the current destination or the dialog.
                    when (state) {
                        is State.Load,
                        is State.CreateFirestopDocument,
                        -> Unit

                        is State.GoBack -> navController.popBackStack()

                        is State.Close -> Unit

                        is State.ShowRequestError,
                        is State.CreatePoi,
                        is State.EditFirestopDocument,
                        is State.LoadFirestopDocument,
                        -> Unit

                        is State.Show -> navController.navigate(state::class)

                        is State.SelectFirestopProduct,
                        is State.DuplicateFirestopDocument,
                        is State.DeleteFirestopDocument,
                        is State.MoveFirestopDocument,
                        is State.DeleteAreaPlan,
                        is State.DeleteAreaPlanRequested,
                        is State.UploadAreaPlan,
                        -> Unit

                        is State.ClearCache -> Unit
                    }
                }
            }
        }

    /**
     * Shows the shared no-firestop-content screen without any parameters.
     */
    @Suppress("ktlint:experimental:function-naming", "ktlint:function-naming")
    val noFirestopContent: @Composable () -> Unit = { NoFirestopContentScreen() }
}
