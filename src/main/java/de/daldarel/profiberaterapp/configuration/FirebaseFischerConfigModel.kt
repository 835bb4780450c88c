package de.daldarel.profiberaterapp.configuration

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.util.moshi.adapters.BooleanQualifier
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanQualifier

/**
 * Moshi generates this adapter, so a key missing from the config falls back to the constructor
 * default. For example, rangeShowLocalRetailers becomes 75 and visibleAdviserCategoryResults
 * becomes Int.MAX_VALUE. locale and hasBlogEntries are non-null and have no default, so a config
 * without them fails to parse. Boolean fields are read through the qualifier adapters rather than
 * the plain Boolean adapter.
 */
@JsonClass(generateAdapter = true)
class FirebaseFischerConfigModel(
    val locale: String,
    @BooleanQualifier val hasBlogEntries: Boolean, /* from config */
    @NullableBooleanQualifier val hasDealerFinder: Boolean?, /* from config */

    val dataProtection: String?, /* from config */
    val termsOfUse: String?, /* from config */
    val companyDetails: String?, /* from config */
    @NullableBooleanQualifier val buyLocally: Boolean? = false, /* from config */
    val visibleAdviserCategoryResults: Int? = Int.MAX_VALUE, /* from config */
    @BooleanQualifier val termsOfUsePopup: Boolean = false,/* from config */
    val productsBaseUrl: String? = null,/* from config */
    val rangeShowLocalRetailers: Int = 75, /* from config */
    val versionTermsOfUse: String? = null,/* from config */
    val versionPrivacyPolicy: String? = null, /* from config */
    @NullableBooleanQualifier val hasShoppingCart: Boolean? = false, /* from config */
    @NullableBooleanQualifier val hasFirestop: Boolean? = false, /* from config */
    val forgotPasswordUrl: String?,/* from config */
    val registerUrl: String?,/* from config */
    val contractAgreementUrl: String?, /* from config */
    @NullableBooleanQualifier val hasNexmart: Boolean? = false,/* from config */
    val fischerConnect: FischerConnectModel? = null,/* from config */
    @NullableBooleanQualifier val hasMortarFix: Boolean? = false,/* from config */
    @NullableBooleanQualifier val hasProductScanner: Boolean? = false, /* from config */
    @NullableBooleanQualifier val hasProductAdviser: Boolean? = false,/* from config */
    val cartUrl: String?/* from config */,
    val buyBoxUrl: String?/* from config */,
    val sensorDiscReadDelay: String?/* from config */,
    val constructionMonitoringInfoUrl: String? = null,/* from config */
    @NullableBooleanQualifier val hasDataMatrixScan: Boolean? = false, /* from config */
    val constructionDocumentation: ConstructionDocumentModel?
) {
    // Nested config block. hasFirestopPoi is false when its key is absent.
    @JsonClass(generateAdapter = true)
    data class ConstructionDocumentModel(
        @NullableBooleanQualifier val hasFirestopPoi: Boolean? = false /* from config */,
    )

    // Nested config block. Each flag is false when its key is absent, and the whole block defaults
    // to null in the parent.
    @JsonClass(generateAdapter = true)
    data class FischerConnectModel(
        @NullableBooleanQualifier val hasAssemblyProtocol: Boolean? = false, /* from config */
        @NullableBooleanQualifier val hasFirestopLabel: Boolean? = false, /* from config */
        @NullableBooleanQualifier val hasSensorDisc: Boolean? = false, /* from config */
        @NullableBooleanQualifier val hasSensorGateway: Boolean? = false, /* from config */
    )
}
