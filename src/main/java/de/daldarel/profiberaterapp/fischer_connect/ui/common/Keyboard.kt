/*
 * Sealed type with exactly two singleton states, Opened and Closed.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

sealed class Keyboard {

    object Opened : Keyboard()

    object Closed : Keyboard()

}
