/*
 * Holds an ordered list of Step values and moves it through a Parcel as a count followed by each
 * step. writeParcelable stores each step's class name ahead of its data, so the reader must use
 * readParcelable with a class loader to rebuild them.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

data class AdviserConfiguration(
    val process: List<Step>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(process.size)
        process.forEach { dest.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdviserConfiguration> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): AdviserConfiguration {
                return AdviserConfiguration(
                    source.readInt().let { size ->
                        // entries are taken as read, without a null check
                        mutableListOf<Step?>().apply {
                            repeat(size) {
                                // The class loader of AdviserConfiguration resolves the stored
                                // class names. With size 3, three parcelables are read back in
                                // their written order.
                                add(source.readParcelable(AdviserConfiguration::class.java.classLoader))
                            }
                        } as List<Step>
                    }
                )
            }

            override fun newArray(size: Int): Array<AdviserConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
