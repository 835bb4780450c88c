/*
 * Joins a product's numbers, name and catalog image URL with its list of areas; Parcelize
 * generates the Parcelable code.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class IdentifiedProductWithAreas(
    val serialNumber: SerialNumber,
    val articleNumber: ArticleNumber,
    val productName: ProductName,
    val catalogImageURL: ProductPictureUrl,

    val areas: List<IdentifiedProductArea>,
): Parcelable
