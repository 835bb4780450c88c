/*
 * Receives the cancel and dismiss events of a dialog.
 */
package de.pelnora.common.util.flux

import android.content.DialogInterface

interface DialogCallback {

    fun onCancel(dialog: DialogInterface)
    fun onDismiss(dialog: DialogInterface)

}
