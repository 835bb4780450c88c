/*
 * Wraps the Title of one page in a data class with value equality and copy.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title

data class Page(
   val title: Title
)
