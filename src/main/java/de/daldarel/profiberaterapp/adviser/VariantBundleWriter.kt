/*
 * Stores a variant list, the selected variant's index, the use cases and an adviser request in a
 * Bundle. Both lists go under fixed string keys, while the index and the request go under their
 * class's simple name. If the bundle already holds either of those names, IllegalStateException is
 * thrown.
 */
package de.daldarel.profiberaterapp.adviser

import android.os.Bundle
import de.daldarel.profiberaterapp.adviser.services.AdviserRequest
import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.pelnora.common.util.DebugLog

internal class VariantBundleWriter(
        private val variants: List<ProductVariant>,
        private val variantIndex: Int,
        private val useCases: List<FirestopAdviseUseCase>,
        private val adviserRequest: AdviserRequest) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // Copied into an ArrayList because putParcelableArrayList only accepts that type.
        val variantList = ArrayList(variants)
        DebugLog.d("BundleExtension", "simpleName: ArrayList<ProductVariant>")
        bundle.putParcelableArrayList("ArrayList<ProductVariant>", variantList)

        // The plain Int is wrapped in VariantIndex so it can be stored with putParcelable.
        val index = VariantIndex(variantIndex)
        var indexKey = VariantIndex::class.java.simpleName
        // A value declared only as Parcelable is keyed by its runtime class instead
        if (indexKey == "Parcelable") {
            DebugLog.w("BundleExtension",
                    "Changed simpleName: " + index.javaClass.simpleName + " (VariantIndex)")
            indexKey = index.javaClass.simpleName
        }
        // Existing keys are rejected rather than overwritten. Calling invoke twice on one bundle
        // throws here, after the variant list has already been replaced.
        if (bundle.containsKey(indexKey)) {
            throw IllegalStateException("Bundle already contains key: $indexKey")
        }
        DebugLog.d("BundleExtension", "simpleName: $indexKey")
        bundle.putParcelable(indexKey, index)

        val useCaseList = ArrayList(useCases)
        DebugLog.d("BundleExtension", "simpleName: ArrayList<FirestopAdviseUseCase>")
        bundle.putParcelableArrayList("ArrayList<FirestopAdviseUseCase>", useCaseList)

        // The same key rule as for the index applies to the request.
        var requestKey = AdviserRequest::class.java.simpleName
        // A value declared only as Parcelable is keyed by its runtime class instead
        if (requestKey == "Parcelable") {
            DebugLog.w("BundleExtension",
                    "Changed simpleName: " + adviserRequest.javaClass.simpleName + " (AdviserRequest)")
            requestKey = adviserRequest.javaClass.simpleName
        }
        if (bundle.containsKey(requestKey)) {
            throw IllegalStateException("Bundle already contains key: $requestKey")
        }
        DebugLog.d("BundleExtension", "simpleName: $requestKey")
        bundle.putParcelable(requestKey, adviserRequest)
    }
}
