/*
 * Stores a product as a Room entity holding its JSON text and locale, and turns that JSON back
 * into one of two product kinds. DbProduct's subclasses wrap either a product family or a variant,
 * and the polymorphic factory in the companion maps each subclass to a "type" label. toJson on a
 * DbProduct produces the text kept in productJson, and toDbProduct parses it back.
 */
package de.daldarel.profiberaterapp.catalog.product.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.util.moshi.moshi
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
data class ProductWrapper(
        @PrimaryKey val id: String,
        val productJson: String,
        val locale: String
) : Parcelable {

	sealed class DbProduct(
			val id: String,
			val type: String
	) : Parcelable {
		@JsonClass(generateAdapter = true)
		@Parcelize
		data class ProductFamilyWrapper(val productFamily: ProductFamily) : DbProduct(productFamily.category.id, "ProductFamilyWrapper")

		@JsonClass(generateAdapter = true)
		@Parcelize
		data class ProductVariantWrapper(val productVariant: DbProductVariant) : DbProduct(productVariant.id, "ProductVariantWrapper")

		fun toJson(): String = moshi.adapter(DbProduct::class.java).toJson(this)

		companion object {
			/**
			 * Each label here must equal the type string that subclass passes to the DbProduct
			 * constructor.
			 */
			val adapter: PolymorphicJsonAdapterFactory<DbProduct> = PolymorphicJsonAdapterFactory.of(DbProduct::class.java, "type")
					.withSubtype(ProductFamilyWrapper::class.java, "ProductFamilyWrapper")
					.withSubtype(ProductVariantWrapper::class.java, "ProductVariantWrapper")
		}
	}

	/**
	 * If fromJson returns null, such as for the JSON literal null, the cast throws.
	 */
	fun toDbProduct(): DbProduct = moshi.adapter(DbProduct::class.java).fromJson(productJson) as DbProduct
}
