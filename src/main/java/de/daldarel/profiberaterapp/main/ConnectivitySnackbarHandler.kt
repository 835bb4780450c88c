/*
 * Shows or hides the offline snackbar when connectivity changes. Any connected state dismisses the
 * remembered snackbar. No connectivity shows an indefinite error snackbar through the shared
 * snackbar manager, configured by OfflineSnackbarConfigurator. That configurator stores the
 * snackbar in the shared reference, which this handler checks so that a second snackbar is not
 * stacked on the first.
 */
package de.daldarel.profiberaterapp.main

import com.google.android.material.snackbar.Snackbar

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.ChatFragment
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.connectivity.Connectivity
import de.pelnora.common.util.extensions.exhaustive
import de.pelnora.common.util.extensions.showError
import de.pelnora.common.util.flux.RenderContext

import kotlin.jvm.internal.Ref

import org.jetbrains.anko._FrameLayout

class ConnectivitySnackbarHandler constructor(private val recentConnectivitySnackbar: Ref.ObjectRef<Snackbar?>, private val renderContext: RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>, private val snackbarManager: Ref.ObjectRef<SnackBarManager?>) : (_FrameLayout, Connectivity) -> Unit {
    override fun invoke(frameLayout: _FrameLayout, connectivity: Connectivity) {
        // Calling exhaustive on the result makes this when an expression, so every Connectivity
        // case must be handled for the code to compile.
        when (connectivity) {
            Connectivity.Wifi, Connectivity.Bluetooth, Connectivity.Ethernet, is Connectivity.Cellular -> {
                // Hide snackbar
                recentConnectivitySnackbar.dismissConnectivitySnackbar()
            }
            // If the snackbar manager reference is still null, this throws
            // UninitializedPropertyAccessException, so the manager must be assigned before
            // connectivity first becomes None.
            Connectivity.None -> {
                // Only handle if there is no current offline snack bar displayed. Also we don't want to show the
                // offline snack bar if we are on the chat page.
                if (recentConnectivitySnackbar.element == null && renderContext.args.activity.currentFragment !is ChatFragment) {
                    (snackbarManager.element ?: throw UninitializedPropertyAccessException("lateinit property snackbarManager has not been initialized")).showError(R.string.offline_mode, duration = Snackbar.LENGTH_INDEFINITE, init = OfflineSnackbarConfigurator(recentConnectivitySnackbar, renderContext))
                }
            }
        }.exhaustive()
    }
}
