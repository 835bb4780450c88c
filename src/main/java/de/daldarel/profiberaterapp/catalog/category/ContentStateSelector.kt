/*
 * Reads the content state out of the parent State, the reverse of ContentStateReducer.
 */
package de.daldarel.profiberaterapp.catalog.category

object ContentStateSelector : (de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State) -> de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState by ({e: de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State -> e.contentState })
