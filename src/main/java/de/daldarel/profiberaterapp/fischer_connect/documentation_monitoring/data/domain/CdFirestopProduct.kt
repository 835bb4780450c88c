/*
 * Hand-written Parcelable support for a firestop product, where writeToParcel emits the fields in
 * a fixed order and the nested Creator reads them back in exactly that order. A Parcel carries no
 * field names, so a change to one side must be mirrored on the other, or every later read is
 * shifted. The id and name are written directly. Each nullable field is guarded by an int presence
 * flag, and the optional list also carries an element count ahead of its entries.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class CdFirestopProduct(
    val id: ProductId,
    val name: Name,
    val pictureUrl: PictureUrl?,
    val articleNumber: ArticleNumber?,
    val systemNumbers: List<SystemNumber>?,
) : FirestopProduct {

    override fun writeToParcel(out: Parcel, flags: Int) {
        this@CdFirestopProduct.id.writeToParcel(out, flags)
        this@CdFirestopProduct.name.writeToParcel(out, flags)
        // Nullable values are preceded by a presence flag: 0 = null, 1 = value follows
        if (this@CdFirestopProduct.pictureUrl == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this@CdFirestopProduct.pictureUrl.writeToParcel(out, flags)
        }
        if (this@CdFirestopProduct.articleNumber == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this@CdFirestopProduct.articleNumber.writeToParcel(out, flags)
        }
        if (this@CdFirestopProduct.systemNumbers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count lets the reader know how many SystemNumber entries to consume. For two
            // numbers the stream holds 1, 2, then both entries. An empty list writes 1, 0 and
            // comes back as an empty list, not null.
            out.writeInt(this@CdFirestopProduct.systemNumbers.size)
            this@CdFirestopProduct.systemNumbers.forEach { systemNumber ->
                systemNumber.writeToParcel(out, flags)
            }
        }
    }

    /**
     * Returning 0 declares that the written content holds no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdFirestopProduct> = Creator()
    }

    class Creator : Parcelable.Creator<CdFirestopProduct> {
        override fun createFromParcel(parcel: Parcel): CdFirestopProduct =
            CdFirestopProduct(
                id = parcelableCreator<ProductId>().createFromParcel(parcel),
                name = Name.CREATOR.createFromParcel(parcel),
                pictureUrl = when (parcel.readInt()) {
                    // Only 0 means absent; any other flag value is taken as present, not just 1.
                    0 -> null
                    else -> parcelableCreator<PictureUrl>().createFromParcel(parcel)
                },
                articleNumber = when (parcel.readInt()) {
                    0 -> null
                    else -> parcelableCreator<ArticleNumber>().createFromParcel(parcel)
                },
                systemNumbers = when (parcel.readInt()) {
                    0 -> null
                    else -> mutableListOf<SystemNumber>().apply {
                        // The count read here is the one written right after the presence flag, so
                        // the list is rebuilt with the same length and order.
                        repeat(parcel.readInt()) { add(parcelableCreator<SystemNumber>().createFromParcel(parcel)) }
                    }
                },
            )

        override fun newArray(size: Int): Array<CdFirestopProduct?> = arrayOfNulls(size)
    }
}
