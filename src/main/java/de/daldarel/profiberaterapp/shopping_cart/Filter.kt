/*
 * Holds the shopping cart's filter options as three parcelable lists, each empty by default.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.Benefit
import de.daldarel.profiberaterapp.catalog.model.DeliveryType
import de.daldarel.profiberaterapp.catalog.model.PaymentType
import kotlinx.parcelize.Parcelize

@Parcelize
data class Filter(
    val payment: List<PaymentType> = emptyList(),
    val deliveryTypes: List<DeliveryType> = emptyList(),
    val benefits: List<Benefit> = emptyList(),
) : Parcelable {
    /**
     * Returns true once any single payment, delivery or benefit option is selected, checking the
     * lists left to right and stopping early; when all three lists are empty it returns false.
     */
    fun anySelected(): Boolean =
        payment.any { it.isSelected } || deliveryTypes.any { it.isSelected } || benefits.any { it.isSelected }
}
