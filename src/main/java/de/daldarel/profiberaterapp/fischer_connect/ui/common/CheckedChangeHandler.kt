/*
 * Adapts a Boolean state holder into a (Boolean) -> Unit callback that stores each received value.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.MutableState

private class CheckedChangeHandler(private val checkedCheckBoxDelegate: MutableState<Boolean>) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        checkedCheckBoxDelegate.value = checked
    }
}
