/*
 * Can be called like a function with no arguments; the call returns Unit and does nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

object ComposableSingletonsDefaultDialogKt21 {
    operator fun invoke() {
    }
}
