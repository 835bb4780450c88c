/*
 * Plain data holder for a group id, its title and optional subtitle resources, and a layout
 * position.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.annotation.StringRes

data class Group(
    val id: String,
    @StringRes val titleId: Int,
    @StringRes val subtitleId: Int? = null,
    var positionInLayout: Int,
)
