/*
 * Writes the local-retailer screen arguments into a Bundle: the product variant, the location and
 * the retailer list.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.DebugLog

internal class LocalRetailerArgumentsWriter(
        private val productVariant: ProductVariant,
        private val location: Location,
        private val retailer: ArrayList<Retailer>
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        // The keys are fixed strings and must match the keys the reading side uses.
        bundle.putParcelableChecked(productVariant, "ProductVariant")
        // If "ProductVariant" already exists, the exception above stops the write before Location
        // is stored, so a failed call can leave the bundle partly filled.
        bundle.putParcelableChecked(location, "Location")
        DebugLog.d("BundleExtension", "simpleName: ArrayList<Retailer>")
        // The list goes straight to putParcelableArrayList, so the duplicate-key check in the
        // helper does not apply to it and an existing entry is replaced.
        bundle.putParcelableArrayList("ArrayList<Retailer>", retailer)
    }

    // Stores the value under its type name and refuses to overwrite an existing key.
    private fun Bundle.putParcelableChecked(value: Parcelable, simpleName: String) {
        // Only the literal name "Parcelable" falls back to the runtime class name, so passing
        // "Location" stores the value under "Location".
        val key = if (simpleName == "Parcelable") {
            DebugLog.w("BundleExtension", "Changed simpleName: ${value.javaClass.simpleName} ($simpleName)")
            value.javaClass.simpleName
        } else {
            simpleName
        }
        // When the key is already present the call throws instead of overwriting.
        if (containsKey(key)) {
            throw IllegalStateException("Bundle already contains key: $key")
        }
        DebugLog.d("BundleExtension", "simpleName: $key")
        putParcelable(key, value)
    }
}
