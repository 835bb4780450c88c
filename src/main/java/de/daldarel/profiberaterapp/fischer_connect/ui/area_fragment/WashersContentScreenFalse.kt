/*
 * Function object that always returns false, for any () -> Boolean slot.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

private object WashersContentScreenFalse : () -> Boolean {
    override fun invoke() = false
}
