/*
 * Wraps Koin string and type qualifiers in ParcelableQualifier. It also adds Parcel extensions
 * that choose between older and newer Android parcel APIs based on the SDK level. Below Android Q,
 * lists travel inside a Bundle under the key "ArrayList<SimpleName>". From Q on, they use
 * readParcelableList and writeParcelableList directly, so a list must be read on the same SDK
 * branch it was written with. From Tiramisu on, the reads use the overloads that also take the
 * expected class.
 */
package de.pelnora.common.util

import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Parcel
import android.os.Parcelable

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier

fun StringQualifier.toBundle(): ParcelableQualifier =
    ParcelableQualifier(this)

fun TypeQualifier.toBundle(): ParcelableQualifier =
    ParcelableQualifier(this)

//region Extensions

inline fun <reified P : Parcelable> Parcel.readParcelableCompat(name: String): P =
    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
        // The class loader comes from the given class name, so name must be loadable by
        // Class.forName. A null result from the parcel throws.
        readParcelable(
            /* loader = */ Class.forName(name).classLoader,
            /* clazz = */ P::class.java
        )!!
    } else
        @Suppress("DEPRECATION")
        readParcelable<P>(
            /* loader = */ Class.forName(name).classLoader
        )!!

inline fun <reified P : Parcelable> Parcel.readParcelableListCompat(): List<P> =
    P::class.java.simpleName.let { simpleName ->
        if (VERSION.SDK_INT < VERSION_CODES.Q)
            // Reads the Bundle written by writeParcelableListCompat. A missing Bundle throws,
            // while a missing list under the key gives an empty list.
            readBundle(P::class.java.classLoader)!!
                .run {
                    // key as written by writeParcelableListCompat
                    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
                        getParcelableArrayList(
                            /* key = */ "ArrayList<$simpleName>",
                            /* clazz = */ P::class.java
                        )
                    else
                        @Suppress("DEPRECATION")
                        getParcelableArrayList<P>(
                            /* key = */ "ArrayList<$simpleName>"
                        )
                }
                .orEmpty()
        else
            buildList {
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
                    readParcelableList(
                        /* list = */ this,
                        /* loader = */ Class.forName(P::class.java.name).classLoader,
                        /* clazz = */ P::class.java
                    )
                else
                    @Suppress("DEPRECATION")
                    readParcelableList(
                        /* list = */ this,
                        /* loader = */ Class.forName(P::class.java.name).classLoader
                    )
            }
    }

inline fun <reified P : Parcelable> Parcel.writeParcelableListCompat(parcelables: List<P>, flags: Int) {
    if (VERSION.SDK_INT < VERSION_CODES.Q) {
        // The key uses the element's simple name, so a List<Foo> is stored under "ArrayList<Foo>"
        // and must be read back with the same reified type.
        val bundle = bundleOf {
            val simpleName = P::class.java.simpleName
            val arrayList = ArrayList(parcelables)
            DebugLog.d("BundleExtension", "simpleName: ArrayList<$simpleName>")
            putParcelableArrayList(
                /* key = */ "ArrayList<$simpleName>",
                /* value = */ arrayList
            )
        }
        writeBundle(bundle)
    } else
        writeParcelableList(parcelables, flags)
}
//endregion
