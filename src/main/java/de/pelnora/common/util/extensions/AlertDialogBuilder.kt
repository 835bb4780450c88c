/*
 * Holds an alert dialog's settings as an immutable data class. Text can be given as strings or as
 * resource ids. It also carries an optional custom message view, callbacks for each button, cancel
 * and dismiss, and a customize hook that receives the built dialog.
 */
package de.pelnora.common.util.extensions

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

/**
 * T is the result type shared by the three button callbacks, and only onPositiveButton is
 * required. The positive and negative labels default to the platform OK and Cancel ids, while
 * neutral has no default label.
 */
data class AlertDialogBuilder<T>(
    val title: String? = null,
    val message: String? = null,
    val titleId: Int? = null,
    val messageId: Int? = null,
    val messageView: ((DialogRenderContext) -> View)? = null,
    val positiveLabel: String? = null,
    val positiveLabelId: Int? = android.R.string.ok,
    val onPositiveButton: (() -> T),
    val negativeLabel: String? = null,
    val negativeLabelId: Int? = android.R.string.cancel,
    val onNegativeButton: (() -> T)? = null,
    val onCancel: (() -> Unit)? = null,
    val cancellable: Boolean = true,
    val neutralLabel: String? = null,
    val neutralLabelId: Int? = null,
    val onNeutralButton: (() -> T)? = null,
    val onDismissListener: (() -> Unit)? = null,
    val customize: ((AlertDialog) -> Unit)? = null
) {
    companion object {

        /**
         * This customize hook centers all three buttons horizontally. getButton only returns the
         * buttons once the dialog has been shown, so it must run after show.
         */
        val BUTTONS_ALIGN_CENTERED: (AlertDialog) -> Unit = { alertDialog ->
            (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).layoutParams as LinearLayout.LayoutParams).gravity =
                    Gravity.CENTER_HORIZONTAL
            (alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).layoutParams as LinearLayout.LayoutParams).gravity =
                    Gravity.CENTER_HORIZONTAL
            (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).layoutParams as LinearLayout.LayoutParams).gravity =
                    Gravity.CENTER_HORIZONTAL
        }

    }
}
