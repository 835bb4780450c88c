package de.daldarel.profiberaterapp.catalog.product.database

import androidx.lifecycle.LiveData

/**
 * Rows are grouped by a locale string. The insert extensions cap rows per locale.
 */
interface ProductDao {
    fun deleteItem(product: ProductWrapper)

    fun insertItem(product: ProductWrapper)

    fun liveQueryRecentlyVisitedProducts(locale: String): LiveData<List<ProductWrapper>>

    fun queryAllItemsByLocale(locale: String): List<ProductWrapper>
}
