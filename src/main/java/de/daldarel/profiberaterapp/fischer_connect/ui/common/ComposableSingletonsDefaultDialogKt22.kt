/*
 * Invoking this object with no arguments runs an empty body and returns Unit.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

object ComposableSingletonsDefaultDialogKt22 {
    operator fun invoke() {
    }
}
