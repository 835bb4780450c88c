/*
 * Carries a scanned or catalog-picked product variant, together with the screen it came from,
 * across Android parcel boundaries, and turns it into a protocol-creation request. The variant is
 * written as a presence flag followed by its own data, and the origin is written as a nested
 * Parcelable, so `CREATOR` must read the fields back in the same order. `toCreateProtocol`
 * switches on the origin to choose the protocol kind. Preselected origins whose protocols do not
 * match the variant return that protocol list as `Left`, so the caller can fall back to it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import kotlinx.parcelize.parcelableCreator
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.preference.PreferenceManager

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right

import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.model.toProperties
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentProperty
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CreateProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.findKindOrNull

data class ProductResult(
    val productVariant: ProductVariant?,
    val productVariantActivityResult: ProductVariantResultActivity
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductResult> = object : Parcelable.Creator<ProductResult> {
            override fun createFromParcel(parcel: Parcel): ProductResult = ProductResult(
                if (parcel.readInt() == 0) null else parcelableCreator<ProductVariant>().createFromParcel(parcel),
                parcel.readParcelable(ProductResult::class.java.classLoader)
            )

            override fun newArray(size: Int): Array<ProductResult?> = arrayOfNulls(size)
        }

        /**
         * Every protocol built here is metric and Centigrade. The variant's own properties come
         * first, followed by any extra properties the caller supplies.
         */
        private fun createProtocol(
            result: ProductResult,
            kind: ProtocolKind,
            createProtocolProperty: List<DocumentProperty>
        ) =
            Right(
                CreateProtocol(
                    kind,
                    UnitSystem.Metrical,
                    TemperatureUnit.Centigrade,
                    null,
                    result.productVariant.toProperties() + createProtocolProperty,
                    emptyList()
                )
            )
    }

    /**
     * Returns null when there is no variant. Catalog and Scanner origins always give `Right` with
     * the generic fixing kind. Preselected origins look up a kind by the variant id and give
     * `Left` with their protocol list when the lookup finds nothing.
     */
    fun toCreateProtocol(
        context: Context
    ): Either<List<CdProtocolNavigationProtocol>, CreateProtocol>? = productVariant?.let {
        when (val result = productVariantActivityResult) {
            ProductVariantResultActivity.Catalog,
            ProductVariantResultActivity.Scanner -> createProtocol(this, ProtocolKind.FischerGenericFixing, emptyList())
            is ProductVariantResultActivity.CatalogPreselected ->
                result.protocols.findKindOrNull(it.id)?.let { createProtocol(this, it, emptyList()) }
                    ?: Left(result.protocols)
            is ProductVariantResultActivity.WHGCatalogPreselected -> {
                // Inside the training-number lambda, `it` is the stored value, not the variant.
                // The property list stays empty when `trainingNumber()` yields null.
                result.protocols.findKindOrNull(it.id)?.let { kind ->
                    createProtocol(
                        this,
                        kind,
                        listOfNotNull(PreferenceManager.getDefaultSharedPreferences(context).trainingNumber()?.let {
                            DocumentProperty.create(
                                "trainingNumber",
                                it
                            )
                        }
                        ))
                } ?: Left(result.protocols)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The 0/1 marker lets `CREATOR` tell a null variant apart from a written one, because
            // `ProductVariant` is written inline rather than through `writeParcelable`.
            if (productVariant == null) {
                writeInt(0)
            } else {
                writeInt(1)
                productVariant.writeToParcel(parcel, flags)
            }
            // `writeParcelable` records the concrete subclass, so `readParcelable` can find that
            // subclass's `CREATOR` on the way back.
            writeParcelable(productVariantActivityResult, flags)
        }
    }
}
