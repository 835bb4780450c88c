package de.daldarel.profiberaterapp.shopping_cart.database

import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct.ProductVariantWrapper
import de.daldarel.profiberaterapp.util.moshi.moshi

import java.util.Calendar

object TypeConverters {
    @JvmStatic
    fun toCalendar(time: Long): Calendar {
        return de.daldarel.profiberaterapp.util.toCalendar(time)
    }

    @JvmStatic
    fun fromCalendar(calendar: Calendar): Long {
        // Calendars round-trip as epoch milliseconds.
        return calendar.timeInMillis
    }

    @JvmStatic
    fun fromProductVariantWrapper(productVariantWrapper: ProductVariantWrapper): String {
        // Must produce JSON that the moshi adapter in toProductVariantWrapper can read back.
        return productVariantWrapper.toJson()
    }

    @JvmStatic
    fun toProductVariantWrapper(productVariantWrapper: String): ProductVariantWrapper {
        // Malformed JSON throws; a JSON null makes the non-null cast throw.
        return moshi.adapter(ProductVariantWrapper::class.java).fromJson(productVariantWrapper) as ProductVariantWrapper
    }
}
