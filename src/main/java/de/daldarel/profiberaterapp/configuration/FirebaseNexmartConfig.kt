/*
 * Holds Nexmart account settings per locale and picks the one for a given locale. The list arrives
 * as JSON from the Remote Config key nexmart or, when that is empty, from a Koin-injected string;
 * nexmartConfigurationsFromAssets decrypts a bundled asset into such a string. Each lookup fetches
 * and parses the list anew and falls back from an exact locale match to the en_ZZ entry, then to
 * NONE.
 */
package de.daldarel.profiberaterapp.configuration

import android.content.Context
import com.squareup.moshi.JsonClass
import de.pelnora.common.util.LocaleString
import de.pelnora.common.util.toLocale
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Credentials
import org.apache.commons.io.IOUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog
import org.koin.java.KoinJavaComponent

/**
 * Nexmart account settings: locale, supplier and login.
 */
@JsonClass(generateAdapter = true)
data class FirebaseNexmartConfig(
  val locale: String,
  val supplier: String,
  val user: String,
  val password: String,
) {

  /**
   * Builds an HTTP Basic Authorization header value from user and password.
   */
  fun credentials(): String = Credentials.basic(user, password)

  fun locale(): Locale = LocaleString(locale).toLocale()

  companion object {

    /** [CONFIGURATION_FILE] encoded with AES */
    private const val CONFIGURATION_FILE = "config_nexmart.enc"

    // Its locale en_ZZ is also the key of the fallback entry searched for in
    // firebaseNexmartConfig.
    val NONE = FirebaseNexmartConfig("en_ZZ", "", "", "")

    fun nexmartConfigurationsFromAssets(context: Context): String {
      val configEnc = context.resources.assets.open(CONFIGURATION_FILE).use { IOUtils.toByteArray(it) }
      val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
      // padEnd fills shorter strings with spaces up to 16 characters and leaves longer ones
      // unchanged; doFinal throws if the bytes do not decrypt with this key and IV.
      val key = "<aes-key>".padEnd(16)
      val iv = "<aes-iv>".padEnd(16)
      cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
      val config = cipher.doFinal(configEnc)
      // The bytes are decoded with the platform default charset.
      return String(config)
    }

    const val FIREBASE_KEY = "nexmart"
  }
}

private fun firebaseNexmartConfigurations(): List<FirebaseNexmartConfig> {
    val string = FirebaseRemoteConfig.getInstance().getString("nexmart").ifEmpty { null } ?:
        KoinJavaComponent.inject<String>(String::class.java, ProfiApplication.NEXMART_FROM_ASSETS).value

    // Text that is not wrapped in brackets after trimming, or a null parse result, yields an empty
    // list; any exception is logged and also yields an empty list.
    return try {
        val adapter = moshi.adapter<List<FirebaseNexmartConfig>>(
            Types.newParameterizedType(List::class.java, FirebaseNexmartConfig::class.java),
            emptySet()
        )
        // Only parse values that look like a JSON array
        string.trim().takeIf { it.startsWith("[") && it.endsWith("]") }
            ?.let { adapter.fromJson(it) } ?: emptyList()
    } catch (e: Exception) {
        DebugLog.e("String.asObjectList", e.stackTraceToString())
        emptyList()
    }
}

fun firebaseNexmartConfig(locale: Locale = Locale.getDefault()): FirebaseNexmartConfig {
    val nexmartConfigurations = firebaseNexmartConfigurations()
    // Example: for Locale.GERMANY, locale.toString() is de_DE, so an entry with locale de_DE wins;
    // if there is none, the en_ZZ entry is used, and failing that, NONE.
    return nexmartConfigurations.find { it.locale == locale.toString() } ?:
        nexmartConfigurations.find { it.locale == FirebaseNexmartConfig.NONE.locale } ?:
        FirebaseNexmartConfig.NONE
}
