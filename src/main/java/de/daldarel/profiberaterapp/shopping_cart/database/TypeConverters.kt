/*
 * Room converters for the cart database: Calendar columns are stored as epoch milliseconds, and
 * ProductVariantWrapper columns are stored as JSON text.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct.ProductVariantWrapper
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.daldarel.profiberaterapp.util.toCalendar

import androidx.room.TypeConverter
import java.util.Calendar

object TypeConverters {
    @TypeConverter
    @JvmStatic
    fun toCalendar(time: Long): Calendar {
        return time.toCalendar()
    }

    @TypeConverter
    @JvmStatic
    fun fromCalendar(calendar: Calendar): Long {
        return calendar.timeInMillis
    }

    @TypeConverter
    @JvmStatic
    fun fromProductVariantWrapper(productVariantWrapper: ProductVariantWrapper): String {
        return productVariantWrapper.toJson()
    }

    @TypeConverter
    @JvmStatic
    fun toProductVariantWrapper(productVariantWrapper: String): ProductVariantWrapper {
        // Parses with the shared Moshi adapter. If fromJson returns null, for example for the JSON
        // literal null, the cast to the non-null type throws.
        return moshi.adapter(ProductVariantWrapper::class.java).fromJson(productVariantWrapper) as ProductVariantWrapper
    }
}
