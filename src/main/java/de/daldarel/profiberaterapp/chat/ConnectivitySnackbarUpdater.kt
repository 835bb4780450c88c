/*
 * Keeps one offline snackbar in step with the state's connectivity. Any connected type dismisses
 * it, while Connectivity.None shows an indefinite offline error through the snackbar manager held
 * in a shared Ref. The recentConnectivitySnackbar Ref is shared with OfflineSnackbarSetup, which
 * fills it when the snackbar is set up, so this class can tell whether one is already on screen.
 */
package de.daldarel.profiberaterapp.chat

import com.google.android.material.snackbar.Snackbar

import de.daldarel.profiberaterapp.R
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.connectivity.Connectivity
import de.pelnora.common.util.extensions.exhaustive
import de.pelnora.common.util.extensions.showError
import de.pelnora.common.util.flux.RenderContext

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.design._CoordinatorLayout

class ConnectivitySnackbarUpdater(
    private val recentConnectivitySnackbar: Ref.ObjectRef<Snackbar?>,
    private val snackbarManager: Ref.ObjectRef<SnackBarManager>,
    private val renderContext: RenderContext<*, *, *>
) : (_CoordinatorLayout, ChatFragment.State) -> Unit {

    override fun invoke(coordinatorLayout: _CoordinatorLayout, state: ChatFragment.State) {
        when (state.connectivity) {
            Connectivity.Wifi,
            Connectivity.Bluetooth,
            Connectivity.Ethernet,
            is Connectivity.Cellular -> {
                // Every connected case, including any Cellular variant, hands the shared Ref to
                // CreateComponentContent.dismissConnectivitySnackbar.
                CreateComponentContent.dismissConnectivitySnackbar(recentConnectivitySnackbar)
            }
            Connectivity.None -> {
                // Shows a new snackbar only when none is recorded, so repeated renders while
                // offline do not stack snackbars; a null manager Ref throws
                // UninitializedPropertyAccessException instead.
                if (recentConnectivitySnackbar.element == null) {
                    (snackbarManager.element
                        ?: throw UninitializedPropertyAccessException("lateinit property snackbarManager has not been initialized")).showError(
                        R.string.offline_mode,
                        duration = Snackbar.LENGTH_INDEFINITE,
                        init = OfflineSnackbarSetup(
                            recentConnectivitySnackbar,
                            renderContext
                        )
                    )
                }
                // Makes both branches yield Unit so the when is an expression that exhaustive()
                // can be called on.
                Unit
            }
        }.exhaustive()
    }
}
