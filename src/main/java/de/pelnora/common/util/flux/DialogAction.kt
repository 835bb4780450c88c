/*
 * Carries dialog cancel and dismiss events, together with the affected DialogInterface, as flux
 * actions.
 */
package de.pelnora.common.util.flux

import android.content.DialogInterface

sealed class DialogAction : FluxComponent.Action {

    class OnCancel(val dialogInterface: DialogInterface) : DialogAction()
    class OnDismiss(val dialogInterface: DialogInterface) : DialogAction()

}
