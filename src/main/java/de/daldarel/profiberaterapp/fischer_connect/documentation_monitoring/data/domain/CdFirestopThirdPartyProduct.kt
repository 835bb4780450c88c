/*
 * Parcel serialization for a third-party firestop product: an optional product id followed by a
 * layout, creator and creation time. writeToParcel writes the id flag and value, then layout,
 * createdBy and createdAt, and Creator.createFromParcel must consume them in that same sequence.
 * Only the id is nullable, so it alone carries a presence flag.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import kotlinx.parcelize.parcelableCreator

data class CdFirestopThirdPartyProduct(
    val id: ProductId?,
    val layout: CmcdSectionLayout,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt,
) : FirestopProduct {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence flag for the optional id: 0 = null, 1 = value follows
        if (this@CdFirestopThirdPartyProduct.id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this@CdFirestopThirdPartyProduct.id.writeToParcel(out, flags)
        }
        // These three fields are non-null and carry no flag, so the reader decodes them
        // unconditionally through their own CREATORs.
        this@CdFirestopThirdPartyProduct.layout.writeToParcel(out, flags)
        this@CdFirestopThirdPartyProduct.createdBy.writeToParcel(out, flags)
        this@CdFirestopThirdPartyProduct.createdAt.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdFirestopThirdPartyProduct> = Creator()
    }

    class Creator : Parcelable.Creator<CdFirestopThirdPartyProduct> {
        override fun createFromParcel(parcel: Parcel): CdFirestopThirdPartyProduct =
            CdFirestopThirdPartyProduct(
                id = when (parcel.readInt()) {
                    // A 0 flag yields a product without an id; any other value means ProductId
                    // bytes follow and are read next.
                    0 -> null
                    else -> parcelableCreator<ProductId>().createFromParcel(parcel)
                },
                layout = CmcdSectionLayout.CREATOR.createFromParcel(parcel),
                createdBy = CreatedBy.CREATOR.createFromParcel(parcel),
                createdAt = CreatedAt.CREATOR.createFromParcel(parcel),
            )

        /**
         * Android uses newArray when unparcelling typed arrays; it returns a null-filled array of
         * the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<CdFirestopThirdPartyProduct?> =
            arrayOfNulls(size)
    }
}
