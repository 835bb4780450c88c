/*
 * Adapts a String callback to one that takes SearchText, wrapping each incoming text before
 * passing it on.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.profiberaterapp.util.compose.SearchText

private class SearchAppBarTextUpdate(
    private val onUpdate: (SearchText) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) = onUpdate(SearchText(text))
}
