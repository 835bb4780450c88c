/*
 * Maps view states to Android state-list specs: a negated attribute requires the state to be
 * absent, and DEFAULT's empty spec matches every state.
 */
package de.pelnora.common.util.extensions

import android.R

enum class ViewState(val stateAttrArray: IntArray) {
    PRESSED(intArrayOf(R.attr.state_pressed)),
    SELECTED(intArrayOf(R.attr.state_selected)),
    UNSELECTED(intArrayOf(-R.attr.state_selected)),
    FOCUSED(intArrayOf(R.attr.state_focused)),
    ENABLED(intArrayOf(R.attr.state_enabled)),
    DISABLED(intArrayOf(-R.attr.state_enabled)),
    CHECKED(intArrayOf(R.attr.state_checked)),
    UNCHECKED(intArrayOf(-R.attr.state_checked)),
    DEFAULT(intArrayOf())
}
