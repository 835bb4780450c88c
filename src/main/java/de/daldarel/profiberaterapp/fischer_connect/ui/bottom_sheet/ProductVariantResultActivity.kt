/*
 * Names the screen that supplied a product variant and builds the Intent that opens that screen.
 * Each subclass serialises itself. The object cases write a single placeholder int. The
 * preselected cases write a count followed by each protocol. Read and write must stay symmetric,
 * because `ProductResult` embeds these values inside its own parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.catalog.CatalogActivity
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.ui.ProductProtocolsFragmentActivity
import de.daldarel.profiberaterapp.scanner.BarcodeFormats
import de.daldarel.profiberaterapp.scanner.ScannerActivity
import de.pelnora.common.util.extensions.addExtras
import de.pelnora.common.util.extensions.putParcelableArrayList

sealed class ProductVariantResultActivity : Parcelable {
    object Catalog : ProductVariantResultActivity() {
        @JvmField
        val CREATOR: Parcelable.Creator<Catalog> = object : Parcelable.Creator<Catalog> {
            override fun createFromParcel(parcel: Parcel): Catalog {
                // Reads the placeholder int back so the parcel position stays in step with
                // `writeToParcel`. Returning the singleton keeps the identity-based `when`
                // branches in `ProductResult` matching.
                parcel.readInt()
                return Catalog
            }

            override fun newArray(size: Int): Array<Catalog?> = arrayOfNulls(size)
        }

        override fun createIntent(context: Context) = Intent(context, CatalogActivity::class.java)

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The object holds no state, so this int is written only to give the matching
            // `createFromParcel` something to consume.
            parcel.writeInt(1)
        }
    }

    object Scanner : ProductVariantResultActivity() {
        @JvmField
        val CREATOR: Parcelable.Creator<Scanner> = object : Parcelable.Creator<Scanner> {
            override fun createFromParcel(parcel: Parcel): Scanner {
                parcel.readInt()
                return Scanner
            }

            override fun newArray(size: Int): Array<Scanner?> = arrayOfNulls(size)
        }

        /**
         * Opens the scanner in product mode, with the barcode format set passed as given.
         */
        override fun createIntent(context: Context) = ScannerActivity.createIntent(
            context,
            ScannerActivity.ScannerType.SpecialScanner.ProductScanner(BarcodeFormats(32))
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    data class CatalogPreselected(
        val protocols: List<CdProtocolNavigationProtocol>
    ) : ProductVariantResultActivity() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CatalogPreselected> =
                object : Parcelable.Creator<CatalogPreselected> {
                    override fun createFromParcel(parcel: Parcel): CatalogPreselected {
                        // The count written first by `writeToParcel` fixes how many protocols are
                        // read. For example, a count of 2 reads two protocols in order, and a
                        // count of 0 yields an empty list.
                        val size = parcel.readInt()
                        return CatalogPreselected(
                            ArrayList<CdProtocolNavigationProtocol>(size).also { list ->
                                repeat(size) {
                                    // Each protocol is read with its own `CREATOR` directly,
                                    // because `writeToParcel` writes them inline with no class
                                    // name.
                                    list.add(CdProtocolNavigationProtocol.CREATOR.createFromParcel(parcel))
                                }
                            }
                        )
                    }

                    override fun newArray(size: Int): Array<CatalogPreselected?> = arrayOfNulls(size)
                }
        }

        /**
         * The protocols are copied into an `ArrayList` for the extra helper, and they go to the
         * protocol-selection screen rather than the catalog.
         */
        override fun createIntent(context: Context) =
            Intent(context, ProductProtocolsFragmentActivity::class.java).addExtras {
                putParcelableArrayList(ArrayList(protocols))
            }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Parcel layout is a count followed by each protocol's inline data. `createFromParcel`
            // depends on exactly this order.
            parcel.writeInt(protocols.size)
            protocols.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Uses the same parcel layout and Intent as `CatalogPreselected`. Only the class name that
     * `writeParcelable` records distinguishes the two, and `ProductResult` uses that difference to
     * add a training-number property.
     */
    data class WHGCatalogPreselected(
        val protocols: List<CdProtocolNavigationProtocol>
    ) : ProductVariantResultActivity() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WHGCatalogPreselected> =
                object : Parcelable.Creator<WHGCatalogPreselected> {
                    override fun createFromParcel(parcel: Parcel): WHGCatalogPreselected {
                        val size = parcel.readInt()
                        return WHGCatalogPreselected(
                            ArrayList<CdProtocolNavigationProtocol>(size).also { list ->
                                repeat(size) {
                                    list.add(CdProtocolNavigationProtocol.CREATOR.createFromParcel(parcel))
                                }
                            }
                        )
                    }

                    override fun newArray(size: Int): Array<WHGCatalogPreselected?> = arrayOfNulls(size)
                }
        }

        override fun createIntent(context: Context) =
            Intent(context, ProductProtocolsFragmentActivity::class.java).addExtras {
                putParcelableArrayList(ArrayList(protocols))
            }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(protocols.size)
            protocols.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Each origin supplies the Intent for the screen that produces its variant.
     */
    abstract fun createIntent(context: Context): Intent
}
