/*
 * Maps any string to an empty string, ignoring its input.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

private object EmptyStringMapper : (String) -> String {
    override fun invoke(input: String): String = ""
}
