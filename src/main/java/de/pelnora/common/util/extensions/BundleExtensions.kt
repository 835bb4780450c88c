/*
 * Thin reified wrappers that forward to the type-keyed bundle helpers under several call names, so
 * each name reads or writes the same key as the helper it calls. Getters take a nullable bundle,
 * and the names differ only in which helper they reach: get for a required value, getOrNull for an
 * optional one, getArrayList and getList for lists.
 */
package de.pelnora.common.util.extensions

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.pelnora.common.util.get as getFromBundle
import de.pelnora.common.util.getArrayList as getArrayListFromBundle
import de.pelnora.common.util.getList as getListFromBundle
import de.pelnora.common.util.getOrNull as getOrNullFromBundle
import de.pelnora.common.util.put as putIntoBundle
import de.pelnora.common.util.putIfNotNull as putIfNotNullIntoBundle
import de.pelnora.common.util.putList as putListIntoBundle
import de.pelnora.common.util.bundleOf as bundleOfParcelables

/*
 * The call forms the screens use for the type-keyed bundle helpers of de.pelnora.common.util: a
 * value is stored under the simple name of its type, a list under "ArrayList<simple name>".
 */

inline fun <reified P : Parcelable> Bundle?.getParcelable(): P = getFromBundle<P>()

inline fun <reified P : Parcelable> Bundle?.getNotNull(): P = getFromBundle<P>()

inline fun <reified P : Parcelable> Bundle?.getArg(): P = getFromBundle<P>()

inline fun <reified P : Parcelable> Bundle?.getParcelableOrNull(): P? = getOrNullFromBundle<P>()

inline fun <reified P : Parcelable> Bundle?.getNullable(): P? = getOrNullFromBundle<P>()

inline fun <reified P : Parcelable> Bundle?.getParcelableArrayList(): ArrayList<P>? = getArrayListFromBundle<P>()

inline fun <reified P : Parcelable> Bundle?.getList(): List<P> = getListFromBundle<P>()

/**
 * Despite the different name, forwards to getList exactly as getList above does.
 */
inline fun <reified P : Parcelable> Bundle?.getArgArrayListOrEmpty(): List<P> = getListFromBundle<P>()

inline fun <reified P : Parcelable> Bundle.putParcelable(parcelable: P) = putIntoBundle(parcelable)

inline fun <reified P : Parcelable> Bundle.putParcelableArrayList(parcelables: List<P>) = putListIntoBundle(parcelables)

inline fun <reified P : Parcelable> P.put(bundle: Bundle) = bundle.putIntoBundle(this)

inline fun <reified P : Parcelable> P?.putIfNotNull(bundle: Bundle) = bundle.putIfNotNullIntoBundle(this)

inline fun <reified P : Parcelable> Intent.putParcelable(parcelable: P): Intent = apply { put(parcelable) }

inline fun <reified P : Parcelable> bundleOf(parcelable: P): Bundle = bundleOfParcelables(parcelable)

/**
 * Reads rather than builds: this receiver form named bundleOf forwards to getOrNull.
 */
inline fun <reified P : Parcelable> Bundle?.bundleOf(): P? = getOrNullFromBundle<P>()

/**
 * Stores each value in the fragment's arguments under the simple name of its class.
 */
inline fun <F : Fragment, reified P : Parcelable> F.putParcelables(vararg parcelables: P): F = apply {
    // Merges into the current arguments, which the helper receives as its receiver and which may
    // still be null.
    arguments = arguments.bundleOfParcelables(*parcelables)
}

/**
 * Alias of putParcelables that returns the fragment, for chaining after construction.
 */
inline fun <F : Fragment, reified P : Parcelable> F.withArguments(vararg parcelables: P): F = putParcelables(*parcelables)

/**
 * Same as putParcelables but returns Unit instead of the fragment.
 */
inline fun <reified P : Parcelable> Fragment.putStates(vararg states: P) {
    putParcelables(*states)
}
