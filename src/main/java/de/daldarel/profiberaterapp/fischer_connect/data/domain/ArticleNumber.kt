package de.daldarel.profiberaterapp.fischer_connect.data.domain

import kotlinx.parcelize.Parcelize

/**
 * Article number
 */
@Parcelize
@JvmInline
value class ArticleNumber(val value: String) : ObjectId
