/*
 * Converts a PersistentList<CmcdSection> to and from a Parcel for kotlinx.parcelize, picking the
 * encoding by SDK level. Below Q, write() stores a Bundle holding an ArrayList under the class's
 * simple name, and create() reads that Bundle back. From Q on, the list goes straight into the
 * parcel. Both methods must keep the same SDK threshold and key, or create() misreads the parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Build
import android.os.Bundle
import android.os.Parcel

import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.bundleOf

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.parcelize.Parceler

internal object PersistentListParceler : Parceler<PersistentList<CmcdSection>> {

    override fun create(parcel: Parcel): PersistentList<CmcdSection> {
        // Below Q, readBundle() throws on a null Bundle because of the !!, and a missing key
        // yields an empty list.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            parcel
                .readBundle(CmcdSection::class.java.classLoader)!!
                .getParcelableArrayList<CmcdSection>(CmcdSection::class.java.simpleName) ?: emptyList()
        } else {
            ArrayList<CmcdSection>().also {
                // From TIRAMISU on, the class-typed overload is used; older levels pass only the
                // class loader.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelableList(it, CmcdSection::class.java.classLoader, CmcdSection::class.java)
                } else {
                    parcel.readParcelableList(it, CmcdSection::class.java.classLoader)
                }
            }
        }
            .toPersistentList()
    }

    override fun PersistentList<CmcdSection>.write(parcel: Parcel, flags: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            parcel.writeBundle(
                bundleOf {
                    // Must match the key used in create()
                    val key = CmcdSection::class.java.simpleName
                    DebugLog.d("BundleExtension", "simpleName: $key")
                    // The list is copied because putParcelableArrayList() needs an ArrayList.
                    putParcelableArrayList(key, ArrayList<CmcdSection>(this@write))
                }
            )
        } else {
            // The caller's flags are passed through to each element.
            parcel.writeParcelableList(this, flags)
        }
    }
}
