package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A product that was identified.
 *
 * @property serialNumber The serial number of the product
 * @property articleNumber The article number of the product
 * @property productName The product name
 * @property catalogImageURL The catalog image of the product
 * @property poi The point of interest of the product, if available
 * @property lastModifiedBy Who last modified the product
 * @property lastModifiedAt When the product was last modified
 */
@Parcelize
class IdentifiedProductListItem(
    val serialNumber: SerialNumber,
    val articleNumber: ArticleNumber,
    val productName: ProductName,
    val catalogImageURL: ProductPictureUrl,
    private val poi: Poi?,
    private val lastModifiedBy: LastModifiedBy,
    private val lastModifiedAt: LastModifiedAt,
): Parcelable
