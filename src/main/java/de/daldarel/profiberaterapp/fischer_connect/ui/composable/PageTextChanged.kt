/*
 * Wraps a text callback in a function class that forwards each new text unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

private class PageTextChanged(
   private val onTextChanged: (String) -> Unit
) : (String) -> Unit {

   override fun invoke(text: String) = onTextChanged(text)
}
