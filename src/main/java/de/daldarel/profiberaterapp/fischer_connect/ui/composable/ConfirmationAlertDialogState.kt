/*
 * Models whether a confirmation dialog is hidden or showing as parcelable state that can go into a
 * Bundle.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ConfirmationAlertDialogState : Parcelable {

   /**
    * Confirmed and Aborted carry the user's answer and are not Parcelable.
    */
   sealed class Event {
      object Confirmed : Event()
      object Aborted : Event()
   }

   @Parcelize
   object Hidden : ConfirmationAlertDialogState()

   @Parcelize
   object Showing : ConfirmationAlertDialogState()
}
