/*
 * Three window size classes; because the class is sealed, a when over them can be exhaustive.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

sealed class WindowType {
    object Compact : WindowType()
    object Medium : WindowType()
    object Large : WindowType()
}
