package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * A value shown with a title and a description, e.g. an entry of a setting's drop-down.
 */
interface TitledValue {
    val title: String
    val value: String
    val description: String
}
