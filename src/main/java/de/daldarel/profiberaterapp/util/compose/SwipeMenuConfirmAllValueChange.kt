/*
 * Approves every requested reveal value, so no swipe state change is ever refused.
 */
package de.daldarel.profiberaterapp.util.compose

internal object SwipeMenuConfirmAllValueChange : (RevealValue) -> Boolean {

  override operator fun invoke(value: RevealValue): Boolean {
    return true
  }
}
