/*
 * Holds per-locale app configuration: which features are switched on, legal and shop URLs, and
 * nested FischerConnect and ConstructionDocumentation flags. The configuration is read as a JSON
 * list. The first non-empty source wins among Firebase Remote Config, SharedPreferences and a
 * Koin-provided string. It is parsed with Moshi into FirebaseFischerConfigModel entries and mapped
 * to FirebaseFischerConfig with defaults for missing values. firebaseFischerConfig then picks the
 * entry for the current locale. Instances implement Parcelable by hand, so writeToParcel and
 * CREATOR must read and write fields in the same order.
 */
package de.daldarel.profiberaterapp.configuration

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CartUrl
import de.daldarel.profiberaterapp.sso.OpenIdManager
import kotlin.jvm.JvmInline
import org.koin.java.KoinJavaComponent
import android.content.SharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog
import java.lang.reflect.Type
import java.util.Locale
import org.koin.java.KoinJavaComponent.get

data class FirebaseFischerConfig(
    val locale: String,
    val hasBlogEntries: Boolean,
    val hasDealerFinder: Boolean,
    val dataProtection: String?,
    val termsOfUse: String?,
    val companyDetails: String?,
    val buyLocally: Boolean,
    val visibleAdviserCategoryResults: Int,
    val termsOfUsePopup: Boolean,
    val productsBaseUrl: String?,
    val rangeShowLocalRetailers: Int,
    val versionTermsOfUse: String?,
    val versionPrivacyPolicy: String?,
    val hasShoppingCart: Boolean,
    val hasFirestop: Boolean,
    val forgotPasswordUrl: String?,
    val registerUrl: String?,
    val contractAgreementUrl: String?,
    val hasNexmart: Boolean,
    val fischerConnect: FischerConnect?,
    val hasMortarFix: Boolean,
    val cartUrl: CartUrl?,
    val buyBoxUrl: String?,
    val sensorDiscReadDelay: String?,
    val constructionMonitoringInfoUrl: String? = null,
    val hasProductScanner: Boolean,
    /**
     * Zeigt den Navigationspunkt Produktberater an
     */
    val hasProductAdviser: Boolean,
    val hasDataMatrixScan: Boolean,
    val constructionDocumentation: ConstructionDocumentation?,
) : Parcelable {

    /**
     * True wenn sich die Funktionalität von Produktberater anmelden zur Verfügung steht
     */
    fun hasLogin(): Boolean =
        fischerConnect != null || cartUrl != null && buyBoxUrl != null

    /**
     * True wenn die Shoppingcart Versionen zu Verfügung steht und der User zur Shop-Gruppe gehört
     */
    fun hasWebShoppingCart(): Boolean =
        cartUrl != null && buyBoxUrl != null &&
            KoinJavaComponent.get<OpenIdManager>(OpenIdManager::class.java).hasShopGroup()

    /**
     * True wenn der User Zugriff hat auf Montageprotokolle zugreifen darf
     */
    fun hasAssemblyProtocol(): Boolean {
        // A missing fischerConnect block counts as disabled, and so do hasFirestopLabel,
        // hasSensorDisc and hasSensorGateway below.
        return fischerConnect?.hasAssemblyProtocol == true
    }

    /**
     * True wenn der User Firestop-Label Funktinalität verwenden darf
     */
    fun hasFirestopLabel(): Boolean {
        return fischerConnect?.hasFirestopLabel == true
    }

    /**
     * True wenn die Sensor-Disc Funktionalität freigeschaltet ist
     */
    fun hasSensorDisc(): Boolean {
        return fischerConnect?.hasSensorDisc == true
    }

    /**
     * True wenn die Sensor-Gateway Funktionalität freigeschaltet ist
     */
    fun hasSensorGateway(): Boolean {
        return fischerConnect?.hasSensorGateway == true
    }

    /**
     * True wenn Firestop-POIs in der Baudokumentation freigeschaltet sind
     */
    fun hasFirestopPoi(): Boolean {
        // Null constructionDocumentation falls through the elvis to false.
        return constructionDocumentation?.hasFirestopPoi?.let { it } ?: false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as ints 1 or 0 and nullable nested objects get a 1 or 0 presence flag
     * first. The order here is the exact order CREATOR.createFromParcel reads back. Any mismatch
     * shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(locale)
        out.writeInt(if (hasBlogEntries) 1 else 0)
        out.writeInt(if (hasDealerFinder) 1 else 0)
        out.writeString(dataProtection)
        out.writeString(termsOfUse)
        out.writeString(companyDetails)
        out.writeInt(if (buyLocally) 1 else 0)
        out.writeInt(visibleAdviserCategoryResults)
        out.writeInt(if (termsOfUsePopup) 1 else 0)
        out.writeString(productsBaseUrl)
        out.writeInt(rangeShowLocalRetailers)
        out.writeString(versionTermsOfUse)
        out.writeString(versionPrivacyPolicy)
        out.writeInt(if (hasShoppingCart) 1 else 0)
        out.writeInt(if (hasFirestop) 1 else 0)
        out.writeString(forgotPasswordUrl)
        out.writeString(registerUrl)
        out.writeString(contractAgreementUrl)
        out.writeInt(if (hasNexmart) 1 else 0)
        // Presence flag: 0 alone for null, or 1 followed by the four FischerConnect ints.
        if (fischerConnect == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fischerConnect.writeToParcel(out, flags)
        }
        out.writeInt(if (hasMortarFix) 1 else 0)
        // CREATOR reads this back by taking one string after the flag and wrapping it in CartUrl,
        // so what CartUrl.writeToParcel emits must line up with that read.
        if (cartUrl == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cartUrl.writeToParcel(out, flags)
        }
        out.writeString(buyBoxUrl)
        out.writeString(sensorDiscReadDelay)
        out.writeString(constructionMonitoringInfoUrl)
        out.writeInt(if (hasProductScanner) 1 else 0)
        out.writeInt(if (hasProductAdviser) 1 else 0)
        out.writeInt(if (hasDataMatrixScan) 1 else 0)
        // The last entry in the parcel, with the same flag-then-body scheme as fischerConnect.
        if (constructionDocumentation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            constructionDocumentation.writeToParcel(out, flags)
        }
    }

    /**
     * Wraps the raw configuration JSON so it can be registered in Koin under its own type,
     * separate from other String bindings. firebaseFischerConfigurations uses it as the last
     * fallback.
     */
    @JvmInline
    value class FirebaseFischerConfigurationsString(val value: String)

    data class FischerConnect(
        val hasAssemblyProtocol: Boolean,
        val hasFirestopLabel: Boolean,
        val hasSensorDisc: Boolean,
        val hasSensorGateway: Boolean,
    ) : Parcelable {
        /**
         * The companion is named CREATOR, so Android's Parcelable lookup finds it on
         * FischerConnect and the outer CREATOR can call it directly.
         */
        companion object CREATOR : Parcelable.Creator<FischerConnect> {
            override fun createFromParcel(parcel: Parcel): FischerConnect {
                // Reads the four flags in the order writeToParcel writes them; any non-zero int is
                // true.
                return FischerConnect(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<FischerConnect?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (hasAssemblyProtocol) 1 else 0)
            out.writeInt(if (hasFirestopLabel) 1 else 0)
            out.writeInt(if (hasSensorDisc) 1 else 0)
            out.writeInt(if (hasSensorGateway) 1 else 0)
        }
    }

    data class ConstructionDocumentation(
        val hasFirestopPoi: Boolean,
    ) : Parcelable {
        /**
         * Same pattern as FischerConnect.CREATOR with a single int flag.
         */
        companion object CREATOR : Parcelable.Creator<ConstructionDocumentation> {
            override fun createFromParcel(parcel: Parcel): ConstructionDocumentation {
                return ConstructionDocumentation(
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<ConstructionDocumentation?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (hasFirestopPoi) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FirebaseFischerConfig> {
            override fun createFromParcel(parcel: Parcel): FirebaseFischerConfig {
                return FirebaseFischerConfig(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) {
                        FischerConnect.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) {
                        CartUrl(parcel.readString()!!)
                    } else {
                        null
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) {
                        ConstructionDocumentation.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                )
            }

            override fun newArray(size: Int): Array<FirebaseFischerConfig?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Both constants equal the literal "configurations" that firebaseFischerConfigurations
         * uses as the Remote Config and SharedPreferences key.
         */
        const val FIREBASE_CONFIG_FILENAME = "configurations"
        const val FIREBASE_KEY = "configurations"

        private const val SENSOR_DISC_READ_DELAY = "500"

        /**
         * Used when no configuration entry matches. Its locale "en_ZZ" is also the secondary match
         * key in firebaseFischerConfig. Here visibleAdviserCategoryResults is 10 and
         * rangeShowLocalRetailers is 75. hasProductAdviser is true while the other feature flags
         * are false.
         */
        val DEFAULT =
            FirebaseFischerConfig(
                "en_ZZ",
                hasBlogEntries = false,
                hasDealerFinder = false,
                "https://www.intl-vendor.example/en/legal-notes/privacy-policy",
                "https://www.vendor-uk.example/app-terms-of-use",
                "https://www.intl-vendor.example/en/legal-notes/imprint",
                false,
                10,
                true,
                null,
                75,
                "01-01-2020",
                null,
                false,
                false,
                null,
                null,
                "https://www.vendor-de.example/de-de/auftragsverarbeitungsvereinbarung",
                hasNexmart = false,
                null,
                hasMortarFix = false,
                CartUrl("https://test-shop.vendor-staging.example/de-de/myaccount/warenkorb"),
                "https://test-shop.vendor-staging.example/de-de",
                SENSOR_DISC_READ_DELAY,
                null,
                false,
                true,
                false,
                null
            )
    }
}

/**
 * Each call reads the sources again and parses them again, so nothing is cached between calls.
 * Once a source yields a string, later sources are not tried even if parsing fails; malformed JSON
 * therefore gives an empty list rather than the next fallback.
 */
fun firebaseFischerConfigurations(): List<FirebaseFischerConfig> {

    // Remote config first, then the locally stored copy, then the bundled fallback
    val configString: String = FirebaseRemoteConfig.getInstance().getString("configurations")
        .takeIf { it.isNotEmpty() }
        ?: get<SharedPreferences>(SharedPreferences::class.java).getString(
            "configurations", null
        ) ?: get<FirebaseFischerConfig.FirebaseFischerConfigurationsString>(
            FirebaseFischerConfig.FirebaseFischerConfigurationsString::class.java
        ).value

    // Parsing never throws; problems come back as an empty list, which firebaseFischerConfig
    // resolves to DEFAULT.
    val configList: List<FirebaseFischerConfigModel> =
        configString.asObjectList<FirebaseFischerConfigModel>()

    return configList.toDomain()
}

/**
 * Matching is exact on Locale.toString(). For example, a device locale of German/Germany gives
 * "de_DE" and only matches an entry with that locale; a bare "de" entry is not considered.
 */
fun firebaseFischerConfig(locale: Locale = Locale.getDefault()): FirebaseFischerConfig {
    val configurations = firebaseFischerConfigurations()
    // The fallback order is the exact locale, then the entry whose locale is "en_ZZ", then the
    // hard-coded DEFAULT. An empty list goes straight to DEFAULT.
    return configurations.firstOrNull { it.locale == locale.toString() } ?:
    configurations.firstOrNull { it.locale == FirebaseFischerConfig.DEFAULT.locale } ?:
    FirebaseFischerConfig.DEFAULT
}

fun getSupportedLocale(): Locale {
    return Locale.getDefault()
}

val supportedLocale: Locale
    @JvmName("supportedLocaleProperty") get() = getSupportedLocale()

private fun List<FirebaseFischerConfigModel>.toDomain(): List<FirebaseFischerConfig> {
    return map { it.toDomain() }
}

/**
 * Nullable model booleans become false and a missing visibleAdviserCategoryResults becomes
 * Int.MAX_VALUE. The other values are passed through unchanged.
 */
private fun FirebaseFischerConfigModel.toDomain(): FirebaseFischerConfig {
    return FirebaseFischerConfig(
        locale = locale,
        hasBlogEntries = hasBlogEntries,
        hasDealerFinder = hasDealerFinder ?: false,
        dataProtection = dataProtection,
        termsOfUse = termsOfUse,
        companyDetails = companyDetails,
        buyLocally = buyLocally ?: false,
        visibleAdviserCategoryResults = visibleAdviserCategoryResults ?: Int.MAX_VALUE,
        termsOfUsePopup = termsOfUsePopup,
        productsBaseUrl = productsBaseUrl,
        rangeShowLocalRetailers = rangeShowLocalRetailers,
        versionTermsOfUse = versionTermsOfUse,
        versionPrivacyPolicy = versionPrivacyPolicy,
        hasShoppingCart = hasShoppingCart ?: false,
        hasFirestop = hasFirestop ?: false,
        forgotPasswordUrl = forgotPasswordUrl,
        registerUrl = registerUrl,
        contractAgreementUrl = contractAgreementUrl,
        hasNexmart = hasNexmart ?: false,
        fischerConnect = fischerConnect.toDomain(),
        hasMortarFix = hasMortarFix ?: false,
        cartUrl = cartUrl?.let { CartUrl(it) },
        buyBoxUrl = buyBoxUrl,
        sensorDiscReadDelay = sensorDiscReadDelay,
        constructionMonitoringInfoUrl = constructionMonitoringInfoUrl,
        hasProductScanner = hasProductScanner ?: false,
        hasProductAdviser = hasProductAdviser ?: false,
        hasDataMatrixScan = hasDataMatrixScan ?: false,
        constructionDocumentation = constructionDocumentation.toDomain()
    )
}

/**
 * Returns null for a null receiver; within a present block, each missing flag defaults to false.
 */
fun FirebaseFischerConfigModel.FischerConnectModel?.toDomain(): FirebaseFischerConfig.FischerConnect? {
    return this?.let {
        FirebaseFischerConfig.FischerConnect(
            hasAssemblyProtocol = hasAssemblyProtocol ?: false,
            hasFirestopLabel = hasFirestopLabel ?: false,
            hasSensorDisc = hasSensorDisc ?: false,
            hasSensorGateway = hasSensorGateway ?: false,
        )
    }
}
/**
 * Like the FischerConnect mapping: a null block stays null and a missing hasFirestopPoi becomes
 * false.
 */
fun FirebaseFischerConfigModel.ConstructionDocumentModel?.toDomain(): FirebaseFischerConfig.ConstructionDocumentation? {
    return this?.let {
        FirebaseFischerConfig.ConstructionDocumentation(
            hasFirestopPoi = hasFirestopPoi ?: false
        )
    }
}


/**
 * T is reified so that its class can be used to build the List<T> type for the Moshi adapter at
 * runtime.
 */
private inline fun <reified T> String.asObjectList(): List<T> {
    return try {
        val type: Type = Types.newParameterizedType(List::class.java, T::class.java)
        val listAdapter: JsonAdapter<List<T>> = moshi.adapter(type)
        // Only trimmed text that starts with "[" and ends with "]" is parsed. For example, a
        // single object "{...}" or an empty string yields an empty list without an error. A null
        // result from fromJson also becomes an empty list.
        this.trim().takeIf{ it.startsWith("[") && it.endsWith("]") }
            ?.let{ listAdapter.fromJson(it) } ?: emptyList()
    } catch (ex: Exception) {
        // The whole input string is logged with the stack trace, and the function falls back to an
        // empty list instead of propagating the failure.
        DebugLog.e("String.asObjectList", "String=${this}\n" + ex.stackTraceToString())
        emptyList<T>()
    }
}
