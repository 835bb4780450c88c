/*
 * Writes a child content state back into the parent State by copying it with contentState
 * replaced.
 */
package de.daldarel.profiberaterapp.catalog.category

object ContentStateReducer : (de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State, de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState) -> de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State by ({parent, child -> parent.copy(contentState = child) })
