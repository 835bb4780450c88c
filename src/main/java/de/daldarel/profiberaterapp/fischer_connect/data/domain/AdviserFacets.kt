/*
 * Moves a facet list, a ready flag and a list of ambiguous parameters through a Parcel. The layout
 * is the facet count, then each facet with its class name, then ready as 1 or 0, then the
 * parameter count, then each parameter's fields inline. createFromParcel reads these in the same
 * order, so a change to one side needs the same change to the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class AdviserFacets(
    val facets: List<Facet>,
    val ready: Boolean,
    val ambiguousParameters: List<AmbiguousParameter>
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(facets.size)
        facets.forEach { dest.writeParcelable(it, flags) }
        // Stored as an int, so any nonzero value reads back as true.
        dest.writeInt(if (ready) 1 else 0)
        dest.writeInt(ambiguousParameters.size)
        // Parameters are written without a class name to match the parcelableCreator read below.
        // Swapping either call for its class-named form would misalign every later read.
        ambiguousParameters.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdviserFacets> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): AdviserFacets {
                return AdviserFacets(
                    source.readInt().let { facetsSize ->
                        // entries are taken as read, without a null check
                        mutableListOf<Facet?>().also { list ->
                            repeat(facetsSize) {
                                list.add(source.readParcelable(AdviserFacets::class.java.classLoader))
                            }
                        } as List<Facet>
                    },
                    source.readInt() != 0,
                    source.readInt().let { parameterSize ->
                        mutableListOf<AmbiguousParameter>().also { list ->
                            repeat(parameterSize) {
                                // parcelableCreator returns AmbiguousParameter's CREATOR for the
                                // type, so each parameter is rebuilt field by field, just as
                                // writeToParcel wrote it.
                                list.add(parcelableCreator<AmbiguousParameter>().createFromParcel(source))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<AdviserFacets?> {
                return arrayOfNulls(size)
            }
        }
    }
}
