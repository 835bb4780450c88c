/*
 * Configures the offline snackbar. It blocks swipe dismissal and records the snackbar in the
 * shared reference, so the connectivity handler knows one is already shown. It adds a white
 * offline icon beside the text and wires the action button to open an explanatory alert dialog.
 */
package de.daldarel.profiberaterapp.main

import com.google.android.material.snackbar.Snackbar

import android.graphics.Color
import android.widget.Button
import android.widget.TextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.NoSwipeSnackBarBehaviour

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.dip
import org.jetbrains.anko.find

class OfflineSnackbarConfigurator constructor(private val recentConnectivitySnackbar: Ref.ObjectRef<Snackbar?>, private val renderContext: RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>) : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) {
        snackbar.setBehavior(NoSwipeSnackBarBehaviour())
        recentConnectivitySnackbar.element = snackbar
        val view = snackbar.view
        val textView = view.find<TextView>(com.karumi.dexter.R.id.snackbar_text)
        textView.setCompoundDrawablesWithDefaultIntrinsicBounds(textView.tintedVectorDrawable(R.drawable.ic_zap_off, Color.WHITE))
        textView.compoundDrawablePadding = textView.dip(8)
        // An action with a listener makes the button visible, even though the listener is empty.
        // Its click handling is replaced below.
        snackbar.setAction(R.string.offline_mode_details_button) {

        }
        snackbar.setActionTextColor(Color.WHITE)
        val actionButton = snackbar.view.find<Button>(com.karumi.dexter.R.id.snackbar_action)
        // This replaces the listener that setAction installed, which would call the action and
        // then dismiss the snackbar. Tapping now opens the dialog, whose neutral button does
        // nothing, and the snackbar stays on screen.
        actionButton.setOnClickListener {
            renderContext.args.alertDialogProvider.showDialog(AlertDialogBuilder(
                    title = R.string.offline_mode,
                    description = R.string.offline_mode_alert_message,
                    buttonNeutralAction = NoOpAction
            ))
        }
    }
}
