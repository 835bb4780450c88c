/*
 * Saves Parcelable objects in SharedPreferences as Moshi JSON, keyed by simple class name, so each
 * type has one slot. The readers differ only on a missing or unparsable entry: throw, null, or a
 * default.
 */
package de.daldarel.profiberaterapp.util

import android.content.SharedPreferences
import android.os.Parcelable
import androidx.core.content.edit
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.LocaleString
import de.pelnora.common.util.toLocale
import java.util.Locale

private const val LOCALE_KEY = "LOCALE_KEY"

/**
 * The key comes from t's runtime class but the adapter from T, so a subclass instance is stored
 * under its own name.
 */
inline fun <reified T : Parcelable> SharedPreferences.put(t: T) = edit {
    putString(t::class.java.simpleName, moshi.adapter(T::class.java).toJson(t))
}

inline fun <reified T : Parcelable> SharedPreferences.get() =
    getString(T::class.java.simpleName, null)?.let {
        // A parse failure becomes null, so a corrupt entry also reaches the error call.
        try { moshi.adapter(T::class.java).fromJson(it) } catch (e: Exception) { null }
    } ?: error("Shared preferences must contain value for key: ${T::class.java.simpleName}")

inline fun <reified T : Parcelable> SharedPreferences.getOrNull() =
    getString(T::class.java.simpleName, null)?.let {
        try { moshi.adapter(T::class.java).fromJson(it) } catch (e: Exception) { null }
    }

inline fun <reified T : Parcelable> SharedPreferences.getOrDefault(default: T) =
    getString(T::class.java.simpleName, null)?.let {
        try { moshi.adapter(T::class.java).fromJson(it) } catch (e: Exception) { null }
    } ?: default

/**
 * Without LOCALE_KEY the device default is used, and the nb mapping applies to it as well.
 */
val SharedPreferences.locale: Locale get() = (getString(LOCALE_KEY, null)?.let { LocaleString(it).toLocale() } ?:
    Locale.getDefault()).let {
        // Map the Norwegian language code nb to nn.
        if(it.language == "nb") Locale("nn", "NO")
        else it
    }
