/*
 * Describes one product entry by its id, its product name and its manufacturer name.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ManufacturerName
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProductName
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId

@Parcelize
class CdFirestopThirdPartyProductListItem(
    val id: ProductId,
    val productName: ProductName,
    val manufacturerName: ManufacturerName
) : Parcelable
