/*
 * Stores and reads Parcelable extras on Intents under a key taken from the class's simple name, so
 * a value put by type can be read back by the same reified type without passing a key. Put helpers
 * take the key from the static type P, and switch to the runtime class when P is just Parcelable.
 * Get helpers use the typed getParcelable on SDK 33 and above, and the deprecated untyped call
 * otherwise. A value is found only when the reader's P has the same simple name as the key it was
 * stored under.
 */
package de.pelnora.common.util.extensions

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog

/**
 * The key is clazz.simpleName, so two classes with the same simple name in different packages
 * overwrite each other's extra, and a null receiver stores nothing.
 */
fun <P : Parcelable> Intent?.put(parcelable: P, clazz: Class<P>) {
    val simpleName = clazz.simpleName
    Log.d("IntentExtension", "simpleName: $simpleName")
    this?.putExtra(simpleName, parcelable)
}

inline fun <reified P : Parcelable> Intent?.put(parcelable: P) {
    val simpleName = P::class.java.simpleName
    // When P is inferred as Parcelable itself, every value would share the key "Parcelable", so
    // the runtime class name is used instead; e.g. a User held in a Parcelable-typed variable is
    // stored under "User".
    val key =
        if (simpleName == Parcelable::class.java.simpleName) {
            val s = parcelable::class.java.simpleName
            DebugLog.w("BundleExtension", "Changed simpleName: $s (${P::class.java.simpleName})")
            s
        } else P::class.java.simpleName
    Log.d("IntentExtension", "simpleName: $key")
    this?.putExtra(key, parcelable)
}

/**
 * put ArrayList with key = "ArrayList<${P::class.java.simpleName}>"
 */
inline fun <reified P : Parcelable> Intent?.putArrayList(parcelableArrayList: ArrayList<P>) {
    // For P = User the key is "ArrayList<User>", and getParcelableArrayListExtraCompat must be
    // given exactly that string to read it back.
    Log.d("IntentExtension", "simpleName: ArrayList<${P::class.java.simpleName}>")
    this?.putParcelableArrayListExtra("ArrayList<${P::class.java.simpleName}>", parcelableArrayList)
}

inline fun <reified P : Parcelable> Intent.addExtras(vararg parcelables: P): Intent {
    // Values of one type P share one key unless the Parcelable fallback applies, so each later
    // value replaces the earlier one and only the last remains.
    parcelables.forEach { parcelable ->
        val simpleName = P::class.java.simpleName
        val key =
            if (simpleName == Parcelable::class.java.simpleName) {
                val s = parcelable::class.java.simpleName
                DebugLog.w("BundleExtension", "Changed simpleName: $s (${P::class.java.simpleName})")
                s
            } else P::class.java.simpleName
        Log.d("IntentExtension", "simpleName: $key")
        putExtra(key, parcelable)
    }
    return this
}

inline fun <reified P : Parcelable> Intent.addNullableExtras(vararg parcelable: P?): Intent {
    // Null entries are dropped first, so addNullableExtras(a, null) stores only a.
    parcelable.filterNotNull().forEach { parcelable ->
        val simpleName = P::class.java.simpleName
        val key =
            if (simpleName == Parcelable::class.java.simpleName) {
                val s = parcelable::class.java.simpleName
                DebugLog.w("BundleExtension", "Changed simpleName: $s (${P::class.java.simpleName})")
                s
            } else P::class.java.simpleName
        Log.d("IntentExtension", "simpleName: $key")
        putExtra(key, parcelable)
    }
    return this
}

fun Intent.addExtras(block: Bundle.() -> Unit): Intent {
    val bundle = Bundle().apply(block)
    val simpleName = Bundle::class.java.simpleName
    // Bundle's simple name is not "Parcelable", so the key here is "Bundle".
    val key =
        if (simpleName == Parcelable::class.java.simpleName) {
            val s = bundle::class.java.simpleName
            DebugLog.w("BundleExtension", "Changed simpleName: $s (Bundle)")
            s
        } else Bundle::class.java.simpleName
    Log.d("IntentExtension", "simpleName: $key")
    // The cast selects the putExtra(String, Parcelable) overload instead of putExtra(String,
    // Bundle).
    putExtra(key, bundle as Parcelable)
    return this
}

/**
 * default runs only when the Intent or its extras are null; if extras exist but hold nothing under
 * the key, ArgumentNullException is thrown whatever default was given.
 */
inline fun <reified P : Parcelable> Intent?.get(default: () -> P = { throw ArgumentNullException(P::class.java.simpleName) }): P {
    return this?.extras?.let { bundle ->
        val simpleName = P::class.java.simpleName
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, P::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        } ?: throw ArgumentNullException(simpleName)
    } ?: default()
}

/**
 * Returns null for a null Intent, absent extras or a missing key, and never throws for absence.
 */
inline fun <reified P : Parcelable> Intent?.getOrNull(): P? {
    return this?.extras?.let { bundle ->
        DebugLog.d("BundleExtension", "simpleName: ${P::class.java.simpleName}")
        val simpleName = P::class.java.simpleName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(simpleName, P::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable(simpleName)
        }
    }
}

/**
 * The caller supplies the key, so no name is derived from P here.
 */
inline fun <reified P : Parcelable> Intent.getParcelableExtraWithKeyCompat(key: String): P? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(key, P::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra<P>(key)
    }
}

inline fun <reified P : Parcelable> Intent.getParcelableExtraCompat(simpleName: String): P? {
    Log.d("BundleExtension", "simpleName: $simpleName")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableExtra(simpleName, P::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(simpleName)
    }
}

/**
 * A null key is passed unchanged to the Intent's getter.
 */
inline fun <reified P : Parcelable> Intent.getParcelableArrayListExtraCompat(simpleName: String?): ArrayList<P>? {
    Log.d("BundleExtension", "simpleName: $simpleName")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayListExtra(simpleName, P::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableArrayListExtra(simpleName)
    }
}
