package de.daldarel.profiberaterapp.fischer_connect.ui.common

import de.daldarel.profiberaterapp.R

/**
 * State of an alert dialog that is only shown while [showDialog] returns true.
 */
data class DefaultAlertDialogIfNecessaryState(
    val showDialog: () -> Boolean, // wrapped lambda
    val title: String,
    val message: String,
    val positiveButtonLabel: String,
    val negativeButtonLabel: Int = R.string.cancel, // string resource id
    val onDismiss: () -> Unit = {}, // callback
    val onCancel: (() -> Unit)? = null, // callback
    val onConfirm: () -> Unit, // callback
) {
    // None's empty labels are never displayed because showDialog always returns false. A state
    // built with fresh lambdas won't equal None, since those lambda fields compare by reference.
    companion object {
        /** State of a dialog that is never shown. */
        val None = DefaultAlertDialogIfNecessaryState(
            showDialog = { false },
            title = "",
            message = "",
            positiveButtonLabel = "",
            onConfirm = {}
        )
    }
}
