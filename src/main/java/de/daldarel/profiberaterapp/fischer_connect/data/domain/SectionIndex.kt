package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * Position of a section in a protocol page.
 */
typealias SectionIndex = Int

/**
 * Selects the items a search in a section returns.
 */
typealias ItemPredicate = (Item) -> Boolean
