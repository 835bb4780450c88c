/*
 * Holds a product variant in a form that can be written as JSON or passed through an Android
 * Parcel, and converts to and from the model ProductVariant field by field. The Parcel write and
 * the CREATOR read must walk the fields in the same order, with the same null flags and list
 * sizes. The nested converter object turns a whole variant into a JSON string and back using the
 * shared moshi instance.
 */
package de.daldarel.profiberaterapp.catalog.product.database

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.util.moshi.moshi
import java.io.IOException
import kotlinx.parcelize.parcelableCreator

/**
 * Moshi generates the JSON adapter from these constructor properties, so renaming one changes the
 * JSON keys that stored strings are read by.
 */
@JsonClass(generateAdapter = true)
data class DbProductVariant(
        val id: String,
        val name: String,
        val fullName: String,
        val marketingClaim: String?,
        val description: String?,
        val thumbnail: MediaInfo?,
        val lineDrawings: List<MediaItem.Image>?,
        val loadTables: List<Document>?,
        val productInfo: ProductInformation,
        val attributes: List<Product.Attribute>?
) : Parcelable {
    /**
     * Passes the fields by position in constructor order, so the argument order must match
     * ProductVariant's constructor; fromProductVariant does the reverse copy.
     */
    fun toProductVariant(): ProductVariant {
        return ProductVariant(id, name, fullName, marketingClaim, description, thumbnail, lineDrawings,
                loadTables, productInfo, attributes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in the exact order createFromParcel reads them, so any change here must be
     * mirrored there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(fullName)
        parcel.writeString(marketingClaim)
        parcel.writeString(description)
        // Each nullable non-string field is preceded by an int flag, 0 for null and 1 for present;
        // writeString handles null strings on its own.
        if (thumbnail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, flags)
        }
        if (lineDrawings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A list is written as flag, size, then elements; two line drawings give 1, 2, then
            // two parcelables, each prefixed with its class name by writeParcelable.
            parcel.writeInt(lineDrawings.size)
            lineDrawings.forEach { parcel.writeParcelable(it, flags) }
        }
        if (loadTables == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(loadTables.size)
            // Documents are written without a class name, which matches the creator-based read in
            // createFromParcel.
            loadTables.forEach { it.writeToParcel(parcel, flags) }
        }
        // productInfo is non-null, so it gets no flag and is read directly at this position.
        productInfo.writeToParcel(parcel, flags)
        if (attributes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(attributes.size)
            attributes.forEach { parcel.writeParcelable(it, flags) }
        }
    }

    companion object {
        fun fromProductVariant(productVariant: ProductVariant): DbProductVariant {
            return DbProductVariant(productVariant.id, productVariant.name, productVariant.fullName,
                    productVariant.marketingClaim, productVariant.description, productVariant.thumbnail,
                    productVariant.lineDrawings, productVariant.loadTables, productVariant.productInfo,
                    productVariant.attributes)
        }

        /**
         * Android looks up this static CREATOR field to rebuild a parcelled DbProductVariant.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DbProductVariant> {
            // Reads back in writeToParcel order; the first three strings are asserted non-null
            // because the constructor requires them.
            override fun createFromParcel(parcel: Parcel) = DbProductVariant(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        MediaInfo.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val length = parcel.readInt()
                        // readParcelable returns nullable elements, so the list is cast to a
                        // non-null element type; this class's class loader resolves the element
                        // classes.
                        Array(length) { parcel.readParcelable<MediaItem.Image>(DbProductVariant::class.java.classLoader) }
                                .toList() as List<MediaItem.Image>
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val length = parcel.readInt()
                        Array(length) { parcelableCreator<Document>().createFromParcel(parcel) }.toList()
                    },
                    ProductInformation.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val length = parcel.readInt()
                        Array(length) { parcel.readParcelable<Product.Attribute>(DbProductVariant::class.java.classLoader) }
                                .toList() as List<Product.Attribute>
                    }
            )

            override fun newArray(size: Int) = arrayOfNulls<DbProductVariant>(size)
        }
    }

    /**
     * Converts a whole variant to and from a single JSON string.
     */
    object DbProductVariantTypeConverter {
        @Throws(IOException::class)
        @JvmStatic
        fun toDbProductVariant(dbProductVariant: String): DbProductVariant {
            // A JSON null input makes fromJson return null, and the cast then throws; malformed
            // JSON raises an exception from the adapter.
            return moshi.adapter(DbProductVariant::class.java).fromJson(dbProductVariant) as DbProductVariant
        }

        @JvmStatic
        fun fromDbProductVariant(dbProductVariant: DbProductVariant): String {
            return moshi.adapter(DbProductVariant::class.java).toJson(dbProductVariant)
        }
    }
}
