/*
 * Sealed parent type, so code can branch exhaustively over global search result kinds.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

sealed interface CdGlobalSearchResultItem
