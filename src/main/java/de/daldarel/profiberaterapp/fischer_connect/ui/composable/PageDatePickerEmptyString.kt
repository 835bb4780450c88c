/*
 * Function object that ignores its input string and always returns an empty string.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

private object PageDatePickerEmptyString : (String) -> String {

   override fun invoke(input: String): String = ""
}
