/*
 * Function object that yields an article number's underlying value as a displayable character
 * sequence.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber

object ArticleNumberText : (ArticleNumber) -> CharSequence {
    override fun invoke(articleNumber: ArticleNumber) = articleNumber.value
}
