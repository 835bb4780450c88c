package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Representation of a Fischer product family.
 *
 * [category] contains the name, marketing claim and short description of the family.
 * [productInfo] contains all additional information, like media links, short specification,
 * product group etc.
 */
@JsonClass(generateAdapter = true)
data class ProductFamily(
    val category: Category,
    override val productInfo: ProductInformation,
    override val attributes: List<Product.Attribute>?
) : Product, Parcelable {

    override val name: String? get() = category.name

    /**
     * Same value as name. A family has no separate full name.
     */
    override val fullName: String? get() = category.name

    override val marketingClaim: String get() = category.marketingClaim

    // no line drawings on product family
    override val lineDrawings: List<MediaItem.Image>? = null

    // no loadTables on product family
    override val loadTables: List<Document>? = null

    override val description: String get() = category.description

    /**
     * Minimal set of properties needed to display a product family.
     */
    interface Display {
        val name: String?
        val marketingClaim: String?
        val thumbnail: MediaInfo?
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match Creator.createFromParcel: category, productInfo, a 0/1 flag, then
     * the size and the items.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        category.writeToParcel(out, flags)
        productInfo.writeToParcel(out, flags)
        // The flag keeps a null list apart from an empty one across parceling.
        attributes?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { out.writeParcelable(it, flags) }
        } ?: out.writeInt(0)
    }

    companion object {
        /**
         * Exposed as a static field so the platform can find CREATOR through reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProductFamily> = Creator()
    }

    class Creator : Parcelable.Creator<ProductFamily> {
        /**
         * readParcelable is typed nullable, so the mapped list has to be cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ProductFamily {
            return ProductFamily(
                category = Category.CREATOR.createFromParcel(parcel),
                productInfo = ProductInformation.CREATOR.createFromParcel(parcel),
                attributes = if (parcel.readInt() == 0) null else {
                    val readSize = parcel.readInt()
                    (0 until readSize).map { parcel.readParcelable<Product.Attribute>(ProductFamily::class.java.classLoader) } as List<Product.Attribute>
                }
            )
        }

        override fun newArray(size: Int): Array<ProductFamily?> = arrayOfNulls(size)
    }
}
