/*
 * Adds a visited product variant or product family to the per-locale list of recently visited
 * products in a background task, then trims that list. Each insert replaces any row with the same
 * key and, if the locale then holds more than maxRowLimit rows, deletes the oldest one.
 */
@file:JvmName("ProductDaoKt")

package de.daldarel.profiberaterapp.catalog.product.database

import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import java.util.Locale

fun ProductDao.insert(product: ProductVariant, locale: Locale, maxRowLimit: Int = 3): Task<*> {
    return Task.callInBackground {
        insertItem(
                ProductWrapper(
                        product.id,
                        ProductWrapper.DbProduct.ProductVariantWrapper(DbProductVariant.fromProductVariant(product)).toJson(),
                        locale.toString()
                )
        )
        // With the default limit of 3, a fourth distinct product gives four rows, so the first,
        // least recently inserted row is removed; only one row is deleted per call.
        val items = queryAllItemsByLocale(locale.toString())
        if (items.size > maxRowLimit) {
            deleteItem(items.first())
        }
    }
}

/**
 * Families are keyed by their category id.
 */
fun ProductDao.insert(product: ProductFamily, locale: Locale, maxRowLimit: Int = 3): Task<*> {
    return Task.callInBackground {
        insertItem(
                ProductWrapper(
                        product.category.id,
                        ProductWrapper.DbProduct.ProductFamilyWrapper(product).toJson(),
                        locale.toString()
                )
        )
        val items = queryAllItemsByLocale(locale.toString())
        if (items.size > maxRowLimit) {
            deleteItem(items.first())
        }
    }
}
