/*
 * Writes a nullable list of filter and flag pairs to a Parcel as two parallel sequences, filters
 * first and then the booleans, and rebuilds the pairs by zipping them on read. Writer and reader
 * both choose the container by the same API level check, so the two sides must keep the same order
 * and the same container for each level.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import arrow.core.unzip
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.bundleOf
import kotlinx.parcelize.Parceler

object ListPairFacetFilterBooleanParceler : Parceler<List<Pair<FacetFilter, Boolean>>?> {

    /**
     * Reads the filters and then the booleans in the order write produced them. zip pairs them by
     * index and drops any surplus, so two filters and one boolean give a single pair. A null list
     * was written as empty, so the result is empty, never null.
     */
    override fun create(parcel: Parcel): List<Pair<FacetFilter, Boolean>> {
        val facetFilters: List<FacetFilter> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val list = mutableListOf<FacetFilter>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                parcel.readParcelableList(list, FacetFilter::class.java.classLoader, FacetFilter::class.java)
            else
                @Suppress("DEPRECATION")
                parcel.readParcelableList(list, FacetFilter::class.java.classLoader)
        } else {
            // Below Q the filters were written inside a Bundle under the key used here, so the
            // Bundle is read first and the list taken out of it; a missing list falls back to
            // empty.
            val bundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcel.readParcelable(FacetFilter::class.java.classLoader, Bundle::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                parcel.readParcelable<Bundle>(FacetFilter::class.java.classLoader)!!
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelableArrayList("ArrayList<FacetFilter>", FacetFilter::class.java)
            else
                @Suppress("DEPRECATION")
                bundle.getParcelableArrayList<FacetFilter>("ArrayList<FacetFilter>")
        } ?: emptyList()

        val booleans = mutableListOf<Boolean>().apply {
            @Suppress("DEPRECATION")
            parcel.readList(this, Boolean::class.java.classLoader)
        }

        return facetFilters.zip(booleans)
    }

    /**
     * unzip splits the pairs into two lists of equal length, e.g. [(a, true), (b, false)] becomes
     * [a, b] and [true, false].
     */
    override fun List<Pair<FacetFilter, Boolean>>?.write(parcel: Parcel, flags: Int) {
        (this ?: emptyList()).unzip().let { (facetFilters, booleans) ->
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> parcel.writeParcelableList(facetFilters, flags)
                else -> parcel.writeParcelable(bundleOf {
                    DebugLog.d("BundleExtension", "simpleName: ArrayList<FacetFilter>")
                    putParcelableArrayList("ArrayList<FacetFilter>", ArrayList(facetFilters))
                }, flags)
            }
            // The booleans always follow the filters, matching the read order in create.
            parcel.writeList(booleans)
        }
    }
}
