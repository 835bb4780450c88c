package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * An entry of the interval pickers: heartbeat intervals and the previews' sample values.
 */
interface SliderInterval {
    val title: String
    val value: String
    val description: String
}
