/*
 * Styles the offline-mode snackbar and records it for later dismissal. ConnectivitySnackbarUpdater
 * passes it as the init callback to showError, so it runs on the new Snackbar. It sets a
 * NoSwipeSnackBarBehaviour, stores the snackbar in the shared Ref, and adds a white zap-off icon
 * with 8 dp padding beside the text. It also wires the action button to open an explanatory alert
 * dialog.
 */
package de.daldarel.profiberaterapp.chat

import android.graphics.Color
import android.widget.Button
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.NoSwipeSnackBarBehaviour

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.dip

class OfflineSnackbarSetup(
    private val recentConnectivitySnackbar: Ref.ObjectRef<Snackbar?>,
    private val renderContext: RenderContext<*, *, *>
) : (Snackbar) -> Unit {

    override fun invoke(snackbar: Snackbar) {
        snackbar.behavior = NoSwipeSnackBarBehaviour()
        // Storing the snackbar here makes ConnectivitySnackbarUpdater skip showing another one
        // until the Ref is cleared.
        recentConnectivitySnackbar.element = snackbar
        val snackbarLayout = snackbar.view
        val textView = snackbarLayout.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setCompoundDrawablesWithDefaultIntrinsicBounds(
            textView.tintedVectorDrawable(
                R.drawable.ic_zap_off,
                Color.WHITE
            )
        )
        textView.compoundDrawablePadding = textView.context.dip(8)
        // The empty listener only makes the action button appear with its label; the real click
        // handling is installed directly on the button below.
        snackbar.setAction(R.string.offline_mode_details_button) {
        }
        snackbar.setActionTextColor(Color.WHITE)
        // The action button gets its own listener so that clicking it does not dismiss the snackbar.
        val snackbarAction = snackbarLayout.findViewById<Button>(com.google.android.material.R.id.snackbar_action)
        // Opens the offline-mode dialog through the render args' alert dialog provider, again
        // casting args to ChatFragment.RenderArgs; the positive button callback is EmptyAction.
        snackbarAction.setOnClickListener {
            (renderContext.args as ChatFragment.RenderArgs<*>).alertDialogProvider.showDialog(
                AlertDialogBuilder(
                    titleId = R.string.offline_mode,
                    messageId = R.string.offline_mode_alert_message,
                    onPositiveButton = EmptyAction
                )
            )
        }
    }
}
