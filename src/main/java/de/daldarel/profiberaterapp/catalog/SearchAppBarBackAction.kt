/*
 * Wraps a back callback so that calling this object just runs it.
 */
package de.daldarel.profiberaterapp.catalog

private class SearchAppBarBackAction(private val onBackPressed: () -> Unit) : () -> Unit {
    override fun invoke() = onBackPressed()
}
