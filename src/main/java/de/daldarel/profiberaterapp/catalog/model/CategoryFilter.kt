/*
 * Pairs a category's filter path with that category's id.
 */
package de.daldarel.profiberaterapp.catalog.model

class CategoryFilter(val path: Category.FilterPath, val id: String)
