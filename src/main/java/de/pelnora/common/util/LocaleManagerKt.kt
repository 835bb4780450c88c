/*
 * Stores the chosen locale in the default shared preferences and applies it app-wide. setLocale
 * saves the locale and then reapplies the stored value, while updateLocale reapplies it without
 * saving. Both read the value back through getLocale, which falls back to the JVM default locale
 * and turns nb into nn_NO.
 */
@file:JvmName("LocaleManagerKt")

package de.pelnora.common.util

import android.content.Context
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.core.os.LocaleListCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

private const val LOCALE_KEY = "LOCALE_KEY"

fun Context.updateLocale(): Context {
    updateResources(getLocale())
    return this
}

fun Context.setLocale(locale: Locale) {
    persistLocale(locale)
    updateResources(getLocale())
}

private fun Context.persistLocale(locale: Locale) {
    // commit = true writes synchronously, so the getLocale call in setLocale that runs right after
    // already reads the new value.
    PreferenceManager.getDefaultSharedPreferences(this).edit(commit = true) {
        putString(LOCALE_KEY, locale.toString())
    }
}

private fun updateResources(locale: Locale) {
    Locale.setDefault(locale)
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(locale))
}

private fun Context.getLocale(): Locale {
    val storedLocale = PreferenceManager.getDefaultSharedPreferences(this)
        .getString(LOCALE_KEY, null)
    val locale = storedLocale?.let { LocaleString(storedLocale).toLocale() }
        ?: Locale.getDefault()
    // Language nb is replaced with nn_NO; for example, a stored nb_NO is parsed to nb plus NO and
    // then yields nn_NO.
    return if (locale.language == "nb") Locale("nn", "NO") else locale
}

fun LocaleString.toLocale(): Locale {
    return try {
        // Language with an optional country; "de" alone gives a Locale without country. Extra
        // parts after the country are ignored.
        val parts = value.split("_")
        Locale(parts[0], parts.getOrElse(1) { "" })
    } catch (exception: Exception) {
        FirebaseCrashlytics.getInstance().log("Unable to create Locale from $value")
        Locale.ENGLISH
    }
}

fun Locale.displayCountryName() =
    if (country == "ZZ") "International" else displayCountry
