package de.daldarel.profiberaterapp.configuration

import android.content.SharedPreferences

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CartUrl
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.DebugLog

import java.lang.reflect.Type
import java.util.Locale

import org.koin.java.KoinJavaComponent.get

/**
 * Only an empty remote value falls through. A stored empty string is used as it is and parses to
 * an empty list.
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

    val configList: List<FirebaseFischerConfigModel> =
        configString.asObjectList<FirebaseFischerConfigModel>()

    return configList.toDomain()
}

/**
 * Each call reads and parses the configuration again; nothing is cached here.
 */
fun firebaseFischerConfig(locale: Locale = Locale.getDefault()): FirebaseFischerConfig {
    val configurations = firebaseFischerConfigurations()
    // Exact match on Locale.toString(), e.g. Locale.GERMANY gives "de_DE", so an entry "de" does
    // not match it. Next comes the entry for DEFAULT's locale, then DEFAULT itself when the list
    // is empty or has neither.
    return configurations.firstOrNull { it.locale == locale.toString() } ?:
    configurations.firstOrNull { it.locale == FirebaseFischerConfig.DEFAULT.locale } ?:
    FirebaseFischerConfig.DEFAULT
}

fun getSupportedLocale(): Locale {
    return Locale.getDefault()
}

private fun List<FirebaseFischerConfigModel>.toDomain(): List<FirebaseFischerConfig> {
    return map { it.toDomain() }
}

/**
 * Absent flags become false and an absent visibleAdviserCategoryResults becomes Int.MAX_VALUE;
 * other fields pass through unchanged.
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
 * A null model maps to null, not to a FischerConnect with all flags false.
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
fun FirebaseFischerConfigModel.ConstructionDocumentModel?.toDomain(): FirebaseFischerConfig.ConstructionDocumentation? {
    return this?.let {
        FirebaseFischerConfig.ConstructionDocumentation(
            hasFirestopPoi = hasFirestopPoi ?: false
        )
    }
}


/**
 * Returns an empty list for any text that does not trim to something bracketed like a JSON array,
 * and for any parse error, so bad configuration never throws to the caller.
 */
private inline fun <reified T> String.asObjectList(): List<T> {
    return try {
        val type: Type = Types.newParameterizedType(List::class.java, T::class.java)
        val listAdapter: JsonAdapter<List<T>> = moshi.adapter(type)
        this.trim().takeIf{ it.startsWith("[") && it.endsWith("]") }
            ?.let{ listAdapter.fromJson(it) } ?: emptyList()
    } catch (ex: Exception) {
        // The whole input string goes into the log along with the stack trace.
        DebugLog.e("String.asObjectList", "String=${this}\n" + ex.stackTraceToString())
        emptyList<T>()
    }
}
