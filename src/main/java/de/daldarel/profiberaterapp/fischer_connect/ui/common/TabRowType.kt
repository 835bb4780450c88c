/*
 * Three singleton tab-row modes; because the class is sealed, a when expression over them can be
 * exhaustive.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

sealed class TabRowType {
    object Fixed : TabRowType()
    object Scrolled : TabRowType()
    object None : TabRowType()
}
