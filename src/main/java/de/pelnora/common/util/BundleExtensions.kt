/*
 * Stores and reads Parcelable values in an Android Bundle under keys made from the value's class
 * name, so callers pass only the value or the type. A single value is keyed by the simple name of
 * the reified type P, or by the runtime class's simple name when P is just Parcelable. Lists are
 * keyed as "ArrayList<Name>". Writers of single values refuse a key that is already present, while
 * list writers overwrite. Readers use the typed getParcelable overload from API 33 and the
 * deprecated untyped one below it, and each reader treats a null bundle and a missing key
 * differently.
 */
package de.pelnora.common.util

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment

import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException

/**
 * Does nothing when the receiver is null. For example, put(user) with user of type User uses the
 * key "User". A second put of the same type into one bundle fails the check with
 * IllegalStateException.
 */
inline fun <reified P: Parcelable> Bundle?.put(
    parcelable: P
) {
    this?.apply {
        val simpleName = P::class.java.simpleName
        // a plain Parcelable type gives no useful key, so the runtime class is used instead
        val key = when (simpleName) {
            Parcelable::class.java.simpleName -> {
                parcelable.javaClass.simpleName.also {
                    DebugLog.w("BundleExtension", "Changed simpleName: $it (${P::class.java.simpleName})")
                }
            }
            else -> {
                P::class.java.simpleName
            }
        }
        check(!containsKey(key)) { "Bundle already contains key: $key" }

        DebugLog.d("BundleExtension", "simpleName: $key")
        putParcelable(key, parcelable)
    }
}

/**
 * Uses the same key rule and duplicate check as put. A null value only logs, and a null bundle
 * with a non-null value does nothing.
 */
inline fun <reified P : Parcelable> Bundle?.putIfNotNull(
    parcelable: P?
) {

    parcelable?.apply {
        this@putIfNotNull?.apply {
            val simpleName = P::class.java.simpleName
            val key = when (simpleName) {
                Parcelable::class.java.simpleName -> {
                    parcelable.javaClass.simpleName.also {
                        DebugLog.w("BundleExtension", "Changed simpleName: $it (${P::class.java.simpleName})")
                    }
                }
                else -> {
                    P::class.java.simpleName
                }
            }
            check(!containsKey(key)) { "Bundle already contains key: $key" }

            DebugLog.d("BundleExtension", "simpleName: $key")
            putParcelable(key, parcelable)
        }
    } ?: DebugLog.d("BundleExtension", "Can't put parcelable = null")
}

/**
 * Reads the value under P's simple name and never falls back to a runtime class name, so a value
 * written while P was Parcelable is found only by asking for its concrete class. A present bundle
 * without the key throws ArgumentNullException. A null bundle runs onBundleNull, which by default
 * throws BundleNullException.
 */
@Throws(ArgumentNullException::class, BundleNullException::class)
inline fun <reified P : Parcelable> Bundle?.get(
    onBundleNull: () -> P = {
        throw BundleNullException
    }
): P {
    val simpleName = P::class.java.simpleName
    DebugLog.d("BundleExtension", "simpleName: $simpleName")
    return this?.run {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(simpleName, P::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable<P>(simpleName)
        }) ?: throw ArgumentNullException(simpleName)
    } ?: onBundleNull.invoke()
}

/**
 * Returns null when the bundle is null or the key is missing, instead of throwing like get.
 */
inline fun <reified P : Parcelable> Bundle?.getOrNull(): P? {
    DebugLog.d("BundleExtension", "simpleName: ${P::class.java.simpleName}")
    return this?.run {
        val simpleName = P::class.java.simpleName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(simpleName, P::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelable(simpleName)
        }
    }
}

/**
 * Copies the list into an ArrayList because putParcelableArrayList accepts only that type. There
 * is no duplicate check, so a second list of the same P replaces the first.
 */
inline fun <reified P : Parcelable> Bundle?.putList(
    parcelableList: List<P>
) {
    val parcelableArrayList = ArrayList(parcelableList)
    DebugLog.d("BundleExtension", "simpleName: ArrayList<${P::class.java.simpleName}>")
    this?.putParcelableArrayList(
        "ArrayList<${P::class.java.simpleName}>",
        parcelableArrayList
    )
}

/**
 * A null list only logs. Null elements are copied as they are.
 */
inline fun <reified P : Parcelable> Bundle?.putListIfNotNull(
    parcelableList: List<P?>?
) {
    parcelableList?.run {
        val parcelableArrayList = ArrayList(parcelableList)
        DebugLog.d("BundleExtension", "simpleName: ArrayList<${P::class.java.simpleName}>")
        this@putListIfNotNull?.putParcelableArrayList(
            "ArrayList<${P::class.java.simpleName}>",
            parcelableArrayList
        )
    } ?: DebugLog.d("BundleExtension", "Can't put parcelableArrayList = null")
}

/**
 * Uses the same key as putList, so lists written by either method can be read back by getList or
 * getArrayList.
 */
inline fun <reified P : Parcelable> Bundle?.putArrayList(
    parcelableArrayList: ArrayList<P>
) {
    DebugLog.d("BundleExtension", "simpleName: ArrayList<${P::class.java.simpleName}>")
    this?.putParcelableArrayList(
        "ArrayList<${P::class.java.simpleName}>",
        parcelableArrayList
    )
}

inline fun <reified P : Parcelable> Bundle?.putArrayListIfNotNull(
    parcelableArrayList: ArrayList<P?>?
) {
    parcelableArrayList?.run {
        DebugLog.d("BundleExtension", "simpleName: ArrayList<${P::class.java.simpleName}>")
        this@putArrayListIfNotNull?.putParcelableArrayList(
            "ArrayList<${P::class.java.simpleName}>",
            parcelableArrayList
        )
    } ?: DebugLog.d("BundleExtension", "Can't put parcelableArrayList = null")
}

/**
 * Never returns null. A null bundle gives onBundleNull's result, empty by default, and a missing
 * key gives an empty list.
 */
inline fun <reified P : Parcelable> Bundle?.getList(
    onBundleNull: () -> List<P> = {
        listOf()
    }
): List<P> {
    return this?.run {
        DebugLog.d("BundleExtension", "simpleName: ArrayList<${P::class.java.simpleName}>")
        val key = "ArrayList<${P::class.java.simpleName}>"

        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelableArrayList(key, P::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableArrayList<P>(key)
        }) ?: arrayListOf() // a missing list in an existing bundle yields an empty list
    } ?: onBundleNull.invoke()
}

/**
 * Unlike getList, a missing key in an existing bundle returns null. Only a null bundle reaches
 * onBundleNull.
 */
inline fun <reified P : Parcelable> Bundle?.getArrayList(
    onBundleNull: () -> ArrayList<P>? = {
        arrayListOf()
    }
): ArrayList<P>? {
    DebugLog.d("BundleExtension", "simpleName: ArrayList<${P::class.java.simpleName}>")
    return this?.run {
        val key = "ArrayList<${P::class.java.simpleName}>"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelableArrayList(key, P::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableArrayList(key)
        }
    } ?: onBundleNull.invoke()
}


/**
 * A null receiver gets a new Bundle, and the bundle written to is returned so calls chain. For
 * example, null.append(a).append(b), with a and b of different types, yields one bundle with two
 * keys.
 */
inline fun <reified P: Parcelable> Bundle?.append(p: P): Bundle = (this ?: Bundle()).apply {
    val simpleName = P::class.java.simpleName
    val key = when (simpleName) {
        Parcelable::class.java.simpleName -> {
            p.javaClass.simpleName.also {
                DebugLog.w("BundleExtension", "Changed simpleName: $it (${P::class.java.simpleName})")
            }
        }
        else -> {
            P::class.java.simpleName
        }
    }
    check(!containsKey(key)) { "Bundle already contains key: $key" }

    DebugLog.d("BundleExtension", "simpleName: $key")
    putParcelable(key, p)
}

/**
 * Passes null as the receiver, so the receiver form below creates a new Bundle and runs block on
 * it.
 */
inline fun bundleOf(
    block: Bundle.() -> Unit
) = null.bundleOf(
    block = block
)

/**
 * Reuses the receiver when it is present, so block writes into the caller's bundle.
 */
inline fun Bundle?.bundleOf(
    block: Bundle.() -> Unit
): Bundle {
    val resultBundle = this ?: Bundle()
    return resultBundle.apply(block)
}

/**
 * All elements share one key when P is a concrete type. For example, bundleOf(u1, u2) with two
 * User values stores "User" and then fails the check on u2. Mixed classes infer P as Parcelable,
 * which gives each runtime class its own key.
 */
inline fun <reified P : Parcelable> bundleOf(vararg parcelables: P) = Bundle().also {
    parcelables.forEach { parcelable ->
        val simpleName = P::class.java.simpleName
        val key = when (simpleName) {
            Parcelable::class.java.simpleName -> {
                parcelable.javaClass.simpleName.also {
                    DebugLog.w("BundleExtension", "Changed simpleName: $it (${P::class.java.simpleName})")
                }
            }
            else -> {
                P::class.java.simpleName
            }
        }
        check(!it.containsKey(key)) { "Bundle already contains key: $key" }

        DebugLog.d("BundleExtension", "simpleName: $key")
        it.putParcelable(key, parcelable)
    }
}

/**
 * Adds to the receiver when it is non-null, so a key already present there also fails the check.
 */
inline fun <reified P : Parcelable> Bundle?.bundleOf(
    vararg parcelables: P
): Bundle {
    val resultBundle = this ?: Bundle()

    parcelables.forEach { parcelable ->
        val simpleName = P::class.java.simpleName
        val key = when (simpleName) {
            Parcelable::class.java.simpleName -> {
                parcelable.javaClass.simpleName.also {
                    DebugLog.w("BundleExtension", "Changed simpleName: $it (${P::class.java.simpleName})")
                }
            }
            else -> {
                P::class.java.simpleName
            }
        }

        check(!resultBundle.containsKey(key)) { "Bundle already contains key: $key" }

        DebugLog.d("BundleExtension", "simpleName: $key")
        resultBundle.putParcelable(key, parcelable)
    }

    return resultBundle
}

/**
 * Returns the key that put, append and bundleOf would use for this value.
 */
inline fun <reified P : Parcelable> P.simpleName(): String {
    val simpleName = P::class.java.simpleName
    return when (simpleName) {
        Parcelable::class.java.simpleName -> {
            javaClass.simpleName.also {
                DebugLog.w("BundleExtension", "Changed simpleName: $it (${P::class.java.simpleName})")
            }
        }
        else -> {
            P::class.java.simpleName
        }
    }
}

/**
 * Other names of bundleOf for a single value, and its form for a fragment's arguments.
 */
inline fun <reified P : Parcelable> parcelableBundleOf(parcelable: P) = bundleOf(parcelable)

inline fun <reified P : Parcelable> bundleOfParcelables(parcelable: P) = bundleOf(parcelable)

/**
 * The vararg type is Parcelable, so each key is the runtime class's simple name. Existing
 * arguments are kept and added to, and two values of one class throw IllegalStateException.
 */
fun Fragment.putBundleExtensions(vararg parcelables: Parcelable) {
    arguments = arguments.bundleOf(*parcelables)
}
