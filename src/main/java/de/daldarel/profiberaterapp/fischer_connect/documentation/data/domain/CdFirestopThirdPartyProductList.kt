/*
 * Wraps the product list items in one value that can be passed as a Parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CdFirestopThirdPartyProductList(
    val items: List<CdFirestopThirdPartyProductListItem>
) : Parcelable
