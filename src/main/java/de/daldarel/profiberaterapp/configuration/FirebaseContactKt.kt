/*
 * Loads the contacts list from remote config and picks the entry for a locale. firebaseContacts
 * decodes the JSON array under the contacts key and returns an empty list for non-array text or
 * decode errors. firebaseContact searches that list by exact locale string and falls back to
 * FirebaseContact.NONE.
 */
package de.daldarel.profiberaterapp.configuration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog
import java.util.Locale

fun firebaseContacts(): List<FirebaseContact> = with(FirebaseRemoteConfig.getInstance()) {
    val contactsAsJson = getString(FirebaseContact.FIREBASE_KEY)
    try {
        val adapter = moshi.adapter<List<FirebaseContact>>(Types.newParameterizedType(List::class.java, FirebaseContact::class.java))
        // only parse content that looks like a JSON array
        contactsAsJson.trim()
                .takeIf { it.startsWith("[") && it.endsWith("]") }
                ?.let { adapter.fromJson(it) }
                .orEmpty()
    } catch (exception: Exception) {
        // Decode errors are logged with the raw string, and an empty list is returned so they
        // don't propagate.
        DebugLog.e("String.asObjectList",
                "String=${contactsAsJson}\n${exception.stackTraceToString()}")
        emptyList()
    }
}

fun firebaseContact(locale: Locale = Locale.getDefault()): FirebaseContact {
    // The match uses Locale.toString, so Locale.GERMANY gives "de_DE", an entry with locale "de"
    // is not found, and NONE is returned.
    return firebaseContacts().firstOrNull { it.locale == locale.toString() } ?: FirebaseContact.NONE
}
