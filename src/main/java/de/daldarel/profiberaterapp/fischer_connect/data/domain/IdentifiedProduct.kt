/*
 * Describes a product found by serial number and writes it into an Android Parcel by hand.
 * writeToParcel writes the four required wrapped fields first. Each nullable field follows as an
 * int flag, 1 if present and 0 if absent, with its data only when present. The document list goes
 * in as a count and then each document. IdentifiedProductCreator reads the parcel in exactly that
 * order, so any change to a field's position or encoding has to be made in both methods together.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * This product is only for products that could be identified by serial nr.
 *
 * The [articleNumber] is the manufacturers id.
 *
 * The [productName] is a human-readable name of the article.
 *
 * The [catalogImageURL] points to the catalog image of the article.
 *
 * The [documents] are the documents of the product.
 */
data class IdentifiedProduct(
    val serialNumber: SerialNumber,
    val articleNumber: ArticleNumber,
    val productName: ProductName,
    val catalogImageURL: ProductPictureUrl,
    val poi: Poi?,
    val documents: List<IdentifiedProductDocument>,
    val lastModifiedAt: LastModifiedAt?,
    val lastModifiedBy: LastModifiedBy?
) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IdentifiedProduct> = IdentifiedProductCreator()

        /**
         * Placeholder with no point of interest, no documents and a modification time at the Unix
         * epoch.
         */
        @JvmField val MOCK = IdentifiedProduct(
            serialNumber = SerialNumber("MOCK"),
            articleNumber = ArticleNumber("MOCK"),
            productName = ProductName("MOCK"),
            catalogImageURL = ProductPictureUrl("MOCK"),
            poi = null,
            documents = emptyList(),
            lastModifiedAt = LastModifiedAt(Date(0)),
            lastModifiedBy = LastModifiedBy("MOCK")
        )
    }

    class IdentifiedProductCreator : Parcelable.Creator<IdentifiedProduct> {
        override fun createFromParcel(parcel: Parcel): IdentifiedProduct {
            return IdentifiedProduct(
                serialNumber = parcelableCreator<SerialNumber>().createFromParcel(parcel),
                articleNumber = parcelableCreator<ArticleNumber>().createFromParcel(parcel),
                productName = parcelableCreator<ProductName>().createFromParcel(parcel),
                catalogImageURL = parcelableCreator<ProductPictureUrl>().createFromParcel(parcel),
                poi = if (parcel.readInt() != 0) Poi.CREATOR.createFromParcel(parcel) else null,
                documents = mutableListOf<IdentifiedProductDocument>().apply {
                    // The count written by writeToParcel drives the loop, so a count of 0 gives an
                    // empty list and nothing more is read for documents.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<IdentifiedProductDocument>().createFromParcel(parcel))
                    }
                },
                lastModifiedAt = if (parcel.readInt() != 0)
                    LastModifiedAt.CREATOR.createFromParcel(parcel)
                else null,
                lastModifiedBy = if (parcel.readInt() != 0)
                    LastModifiedBy.CREATOR.createFromParcel(parcel)
                else null
            )
        }

        override fun newArray(size: Int): Array<IdentifiedProduct?> {
            return Array(size) { null }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: a product with no poi, two documents and both modification fields set is written as
     * the four wrapped fields, then 0, then 2 and the two documents, then 1 and lastModifiedAt,
     * then 1 and lastModifiedBy.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        serialNumber.writeToParcel(parcel, flags)
        articleNumber.writeToParcel(parcel, flags)
        productName.writeToParcel(parcel, flags)
        catalogImageURL.writeToParcel(parcel, flags)
        if (poi != null) {
            parcel.writeInt(1)
            poi.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // The size goes before the elements so the reader knows how many documents to read before
        // the next flag.
        parcel.writeInt(documents.size)
        documents.forEach { it.writeToParcel(parcel, flags) }
        if (lastModifiedAt != null) {
            parcel.writeInt(1)
            lastModifiedAt.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (lastModifiedBy != null) {
            parcel.writeInt(1)
            lastModifiedBy.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }
}
