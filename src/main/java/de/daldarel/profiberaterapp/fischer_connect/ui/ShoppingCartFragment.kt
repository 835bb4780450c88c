/*
 * Hosts the shopping cart screen as a fragment driven by a view model. The view model is created
 * from the fragment's arguments. Each State it emits is drawn by ComposeLayout inside AppTheme,
 * and user actions go back through onEvent. newInstance puts the initial state into the arguments
 * Bundle that the view model is later built from. Agreement states draw their previous state
 * recursively, so the screen beneath them stays visible.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoBack
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

/**
 * The base fragment receives the view model class, the arguments Bundle as Koin parameters, the
 * event to use on back press, and a lambda that answers any return from the back stack with a
 * refresh request, whatever its two inputs are.
 */
class ShoppingCartFragment :
    ViewModelFragment<ShoppingCartViewModel.State, ShoppingCartViewModel.Event, ShoppingCartViewModel.Request>(
        ShoppingCartViewModel::class,
        { parametersOf(arguments) },
        CanGoBack.OnBackPressed,
        returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh }
    ), ScreenProperties {

    override val showTopBar: Boolean = true
    override val showBottomBar: Boolean = true
    override var showHamburgerMenu: Boolean = false
        private set

    // Every state is rendered inside AppTheme, so ComposeLayout and everything it calls pick up
    // the app's styling.
    override val compose: @Composable (ShoppingCartViewModel.State, (ShoppingCartViewModel.Event) -> Unit) -> Unit =
        compose { state, onEvent ->
            AppTheme {
                ComposeLayout(state, onEvent)
            }
        }

    companion object {
        /**
         * Packs the given state into the fragment's arguments. For a new fragment, arguments is
         * null, so a fresh Bundle is used and the state lands under the key "State", the simple
         * name of the nested State class.
         */
        fun newInstance(state: ShoppingCartViewModel.State): ShoppingCartFragment {
            val fragment = ShoppingCartFragment()
            val parcelables: Array<out Parcelable> = arrayOf(state)
            val arguments = fragment.arguments ?: Bundle()
            for (parcelable in parcelables) {
                // Each parcelable is stored under its declared class name
                val simpleName = if (ShoppingCartViewModel.State::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
                            ShoppingCartViewModel.State::class.java.simpleName + ")"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    ShoppingCartViewModel.State::class.java.simpleName
                }
                // A key that is already present throws instead of overwriting the parcelable
                // stored earlier.
                if (arguments.containsKey(simpleName)) {
                    throw IllegalStateException("Bundle already contains key: $simpleName")
                }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            // The Bundle must be set back on the fragment, because the view model is built from
            // these arguments through parametersOf.
            fragment.arguments = arguments
            return fragment
        }
    }

    @Composable
    fun ComposeLayout(state: ShoppingCartViewModel.State, onEvent: (ShoppingCartViewModel.Event) -> Unit) {
        when (state) {
            is ShoppingCartViewModel.State.Load -> {
                DefaultLoadingScreen()
            }

            is ShoppingCartViewModel.State.Show,
            is ShoppingCartViewModel.State.Refresh,
            is ShoppingCartViewModel.State.Close,
            is ShoppingCartViewModel.State.GoToRoot,
            is ShoppingCartViewModel.State.InvalidatedAccessToken -> {
                // These five states all go to the same Show layout, which receives the state
                // itself.
                Show(state, onEvent)
            }
            is ShoppingCartViewModel.State.AcceptDataProcessingAgreement -> {
                // Recursing on previousState keeps the earlier screen on display; nested agreement
                // states unwind one level per call.
                ComposeLayout(state.previousState, onEvent)
            }
            is ShoppingCartViewModel.State.ProcessingAgreementDenied -> {
                // The first callback sends GoToRoot and the second accepts the agreement. The
                // trailing lambda hands the dialog the previous state's layout.
                ProcessAgreementDialog(
                    {
                        onEvent(CanGoToRoot.GoToRoot)
                    },
                    {
                        onEvent(FischerConnectEvent.AcceptDataProcessingAgreement)
                    }
                ) {
                    ComposeLayout(state.previousState, onEvent)
                }
            }
            is ShoppingCartViewModel.State.ShowRequestError -> {
                // Only the error carried by the state is shown, padded by Spacing.L.
                RequestErrorScreen(Modifier.padding(Spacing.L), state.requestError)
            }
            is ShoppingCartViewModel.State.UpdateRequired -> {
                //no update required screen currently implemented
            }
            else -> {}
        }
    }
}
