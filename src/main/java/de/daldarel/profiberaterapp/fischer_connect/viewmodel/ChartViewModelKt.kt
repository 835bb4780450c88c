/*
 * Gives a chart title from the mode: anchors have none, and washers use their washer name if
 * present.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel.State

fun State.Mode.title(): String? =
    when (this) {
        is State.Mode.Anchor -> null
        is State.Mode.Washer -> washerName?.value
    }
