package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Sealed, so a `when` over implementations is exhaustive without an else branch.
 */
sealed interface SliderInterval {
    val title: String
    val value: String
    val description: String
}
