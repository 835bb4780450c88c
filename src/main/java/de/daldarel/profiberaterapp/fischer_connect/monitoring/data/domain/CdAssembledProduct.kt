/*
 * Describes a product built into an area as a parcelable value: its name, optional article number,
 * a fischer flag and a picture URL.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureUrl

import kotlinx.parcelize.Parcelize

/**
 * A plain class rather than a data class, so two instances are equal only when they are the same
 * object.
 */
@Parcelize
class CdAssembledProduct constructor(
    val name: Name,
    val articleNumber: ArticleNumber?,
    val fischer: Boolean,
    val productPictureUrl: PictureUrl,
) : Parcelable
