/*
 * Serializes a Koin qualifier into a Parcel as an int tag followed by its value string, and
 * rebuilds it on read. A tag of 0 marks a StringQualifier and 1 a TypeQualifier. Any other
 * qualifier, or null, is written as -1 and read back as null.
 */
package de.pelnora.common.util

import android.os.Parcel
import kotlinx.parcelize.Parceler
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier

object QualifierParceler : Parceler<Qualifier?> {

    override fun create(parcel: Parcel): Qualifier? {
        // The tag must be read before the string, in the same order that write emits them. A type
        // qualifier is rebuilt by passing its stored value to Class.forName.
        return when (parcel.readInt()) {
            0 -> StringQualifier(parcel.readString() ?: error("value must not be null"))
            1 -> TypeQualifier(Class.forName(parcel.readString() ?: error("value must not be null")).kotlin)
            else -> null
        }
    }

    override fun Qualifier?.write(parcel: Parcel, flags: Int) {
        when (this) {
            is StringQualifier -> {
                parcel.writeInt(0)
                parcel.writeString(value)
            }

            is TypeQualifier -> {
                parcel.writeInt(1)
                parcel.writeString(value)
            }

            else -> parcel.writeInt(-1)
        }
    }
}
