/*
 * Keeps only the retailers whose payment types, delivery types and benefits include every selected
 * option of the Filter, comparing by displayNameId.
 */
package de.daldarel.profiberaterapp.catalog.model

import de.daldarel.profiberaterapp.shopping_cart.Filter

fun List<ProductRetailer>.filterWith(filter: Filter): List<ProductRetailer> {
    val paymentTypeStringIdentifier = filter.payment.filter { it.isSelected }
        .map { it.displayNameId }

    val deliveryTypeStringIdentifier = filter.deliveryTypes.filter { it.isSelected }
        .map { it.displayNameId }

    val benefitsStringIdentifier = filter.benefits.filter { it.isSelected }
        .map { it.displayNameId }

    // A retailer with a null list is dropped even when nothing is selected, because the null-safe
    // chain gives null and null == true is false; a non-null list passes an empty selection, since
    // containsAll of an empty list is true.
    return filter {
        it.payment?.mapNotNull { payment ->
            payment?.displayNameId
        }?.containsAll(paymentTypeStringIdentifier) == true
        &&
        it.deliveryTypes?.mapNotNull { delivery ->
            delivery?.displayNameId
        }?.containsAll(deliveryTypeStringIdentifier) == true
        &&
        it.benefits?.mapNotNull { benefit ->
            benefit?.displayNameId
        }?.containsAll(benefitsStringIdentifier) == true
    }
}
