/*
 * Makes a nullable ProductVariant parcelable. It writes an int flag first, 0 for null and 1
 * otherwise, followed by the variant's own parcel data only when a variant is present.
 */
package de.daldarel.profiberaterapp.scanner

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import kotlinx.parcelize.parcelableCreator

data class ProductVariantWrapper(val productVariant: ProductVariant?) : Parcelable {
    /**
     * Reads back in the same order that writeToParcel wrote. The flag must be read first, and any
     * non-zero flag hands the rest of the parcel to the parcelize creator for ProductVariant.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcelableCreator<ProductVariant>().createFromParcel(parcel)
        }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (productVariant == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            productVariant.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Named CREATOR so the Android parcel machinery can find it. It builds instances through the
     * parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ProductVariantWrapper> {
        override fun createFromParcel(parcel: Parcel): ProductVariantWrapper {
            return ProductVariantWrapper(parcel)
        }

        override fun newArray(size: Int): Array<ProductVariantWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
