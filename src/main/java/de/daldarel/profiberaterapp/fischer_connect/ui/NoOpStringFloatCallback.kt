/*
 * A callback taking a string and a float that ignores both and does nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

private object NoOpStringFloatCallback : (String, Float) -> Unit {
    override fun invoke(text: String, number: Float) = Unit
}
