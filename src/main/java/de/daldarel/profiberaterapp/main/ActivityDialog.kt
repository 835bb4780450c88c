/*
 * Contract for showing a dialog that an AlertDialogBuilder of Unit describes.
 */
package de.daldarel.profiberaterapp.main

import de.pelnora.common.util.extensions.AlertDialogBuilder

import kotlin.Unit

interface ActivityDialog {
    fun showDialog(alertDialogBuilder: AlertDialogBuilder<Unit>)
}
