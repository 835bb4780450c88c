/*
 * A text-change callback that discards every string it receives.
 */
package de.daldarel.profiberaterapp.catalog

object RangeTextFieldIgnore : (String) -> Unit {
    override fun invoke(text: String) {}
}
