/*
 * Converts FirebaseFischerConfigModel to and from a JSON object with a fixed set of keys, handing
 * each value to a Moshi adapter that is looked up once when the adapter is built. fromJson matches
 * each key by its index in options and stores the value in a local variable. It also records in a
 * 32-bit mask which defaulted properties appeared. That mask decides whether the primary
 * constructor is called directly or the Kotlin defaults constructor is called through reflection,
 * whose lookup is cached in constructorRef. toJson writes all 29 keys in the same order as
 * options, and the options list, the when branches, the mask bits and the reflected parameter list
 * share one ordering.
 */
package de.daldarel.profiberaterapp.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.util.moshi.adapters.BooleanQualifier
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanQualifier
import java.lang.reflect.Constructor

/**
 * Every adapter is resolved here from the given Moshi instance, including the two boolean
 * qualifiers and both nested model types, so a type Moshi cannot serve makes construction fail
 * instead of the first parse.
 */
class FirebaseFischerConfigModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FirebaseFischerConfigModel>() {

    /**
     * The position of each name is what selectName returns and what the when in fromJson switches
     * on. For defaulted properties the same position is also the mask bit, e.g. buyLocally at
     * index 6 clears 0x40 (1 shl 6).
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "locale",
            "hasBlogEntries",
            "hasDealerFinder",
            "dataProtection",
            "termsOfUse",
            "companyDetails",
            "buyLocally",
            "visibleAdviserCategoryResults",
            "termsOfUsePopup",
            "productsBaseUrl",
            "rangeShowLocalRetailers",
            "versionTermsOfUse",
            "versionPrivacyPolicy",
            "hasShoppingCart",
            "hasFirestop",
            "forgotPasswordUrl",
            "registerUrl",
            "contractAgreementUrl",
            "hasNexmart",
            "fischerConnect",
            "hasMortarFix",
            "hasProductScanner",
            "hasProductAdviser",
            "cartUrl",
            "buyBoxUrl",
            "sensorDiscReadDelay",
            "constructionMonitoringInfoUrl",
            "hasDataMatrixScan",
            "constructionDocumentation",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "locale")

    /**
     * hasBlogEntries and termsOfUsePopup go through whichever adapter the Moshi instance has
     * registered for BooleanQualifier, so that adapter, not this class, decides which JSON forms
     * are accepted.
     */
    private val booleanAtBooleanQualifierAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            setOf(BooleanQualifier()),
            "hasBlogEntries",
        )

    /**
     * Shared by every nullable flag, from hasDealerFinder to hasDataMatrixScan; whatever the
     * NullableBooleanQualifier adapter returns, null included, is stored unchanged.
     */
    private val nullableBooleanAtNullableBooleanQualifierAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            setOf(NullableBooleanQualifier()),
            "hasDealerFinder",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dataProtection")

    /**
     * Boxed Int so visibleAdviserCategoryResults can hold null, unlike the primitive intAdapter
     * below, whose null result makes fromJson throw.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "visibleAdviserCategoryResults")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "rangeShowLocalRetailers")

    private val nullableFischerConnectModelAdapter: JsonAdapter<FirebaseFischerConfigModel.FischerConnectModel?> =
        moshi.adapter(FirebaseFischerConfigModel.FischerConnectModel::class.java, emptySet(), "fischerConnect")

    private val nullableConstructionDocumentModelAdapter: JsonAdapter<FirebaseFischerConfigModel.ConstructionDocumentModel?> =
        moshi.adapter(FirebaseFischerConfigModel.ConstructionDocumentModel::class.java, emptySet(), "constructionDocumentation")

    /**
     * Lazily filled cache of the reflected defaults constructor. Volatile so a value set by one
     * thread is seen by others; concurrent first calls at worst look it up twice and get an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<FirebaseFischerConfigModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FirebaseFischerConfigModel)"

    /**
     * Reads one JSON object and builds the model. It throws through Util when a non-null property
     * holds JSON null, or when locale or hasBlogEntries is absent.
     */
    override fun fromJson(reader: JsonReader): FirebaseFischerConfigModel {
        var locale: String? = null
        var hasBlogEntries: Boolean? = null
        var hasDealerFinder: Boolean? = null
        var dataProtection: String? = null
        var termsOfUse: String? = null
        var companyDetails: String? = null
        var buyLocally: Boolean? = null
        var visibleAdviserCategoryResults: Int? = null
        // termsOfUsePopup and rangeShowLocalRetailers (below) start at false and 0 rather than
        // null because they feed primitive parameters of the reflected constructor. A null there
        // would make newInstance fail even when the absent value is to be replaced by the model's
        // default.
        var termsOfUsePopup: Boolean? = false
        var productsBaseUrl: String? = null
        var rangeShowLocalRetailers: Int? = 0
        var versionTermsOfUse: String? = null
        var versionPrivacyPolicy: String? = null
        var hasShoppingCart: Boolean? = null
        var hasFirestop: Boolean? = null
        var forgotPasswordUrl: String? = null
        var registerUrl: String? = null
        var contractAgreementUrl: String? = null
        var hasNexmart: Boolean? = null
        var fischerConnect: FirebaseFischerConfigModel.FischerConnectModel? = null
        var hasMortarFix: Boolean? = null
        var hasProductScanner: Boolean? = null
        var hasProductAdviser: Boolean? = null
        var cartUrl: String? = null
        var buyBoxUrl: String? = null
        var sensorDiscReadDelay: String? = null
        var constructionMonitoringInfoUrl: String? = null
        var hasDataMatrixScan: Boolean? = null
        var constructionDocumentation: FirebaseFischerConfigModel.ConstructionDocumentModel? = null
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name gives -1. If a key appears twice, the later value overwrites the
            // earlier one and clearing its bit again changes nothing.
            when (reader.selectName(options)) {
                0 -> {
                    locale =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "locale",
                            "locale",
                            reader,
                        )
                }

                1 -> {
                    hasBlogEntries =
                        booleanAtBooleanQualifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "hasBlogEntries",
                            "hasBlogEntries",
                            reader,
                        )
                }

                // No mask step here, so on the direct constructor path an absent hasDealerFinder
                // is simply passed as null; the same holds for each option that clears no bit.
                2 -> hasDealerFinder = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                3 -> dataProtection = nullableStringAdapter.fromJson(reader)
                4 -> termsOfUse = nullableStringAdapter.fromJson(reader)
                5 -> companyDetails = nullableStringAdapter.fromJson(reader)
                6 -> {
                    buyLocally = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON holds an explicit null, so that null
                    // reaches the constructor in place of the default. Only a missing key leaves
                    // the bit set.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    visibleAdviserCategoryResults = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    termsOfUsePopup =
                        booleanAtBooleanQualifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "termsOfUsePopup",
                            "termsOfUsePopup",
                            reader,
                        )
                    // Reached only after a non-null value, because a null already threw above, so
                    // this local is never null when passed on.
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    productsBaseUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    rangeShowLocalRetailers =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "rangeShowLocalRetailers",
                            "rangeShowLocalRetailers",
                            reader,
                        )
                    // Like termsOfUsePopup, a JSON null here throws before the bit is cleared,
                    // keeping rangeShowLocalRetailers non-null for the later !! and the primitive
                    // constructor slot.
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    versionTermsOfUse = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    versionPrivacyPolicy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    hasShoppingCart = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    hasFirestop = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> forgotPasswordUrl = nullableStringAdapter.fromJson(reader)
                16 -> registerUrl = nullableStringAdapter.fromJson(reader)
                17 -> contractAgreementUrl = nullableStringAdapter.fromJson(reader)
                18 -> {
                    hasNexmart = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    // Bits 15 to 17 are never cleared because forgotPasswordUrl, registerUrl and
                    // contractAgreementUrl have no mask step. The bit still follows the option
                    // index, 18 here (0x40000 = 1 shl 18).
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    fischerConnect = nullableFischerConnectModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    hasMortarFix = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    hasProductScanner = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    hasProductAdviser = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> cartUrl = nullableStringAdapter.fromJson(reader)
                24 -> buyBoxUrl = nullableStringAdapter.fromJson(reader)
                25 -> sensorDiscReadDelay = nullableStringAdapter.fromJson(reader)
                26 -> {
                    constructionMonitoringInfoUrl = nullableStringAdapter.fromJson(reader)
                    // Index 26 maps to 0x4000000 (1 shl 26). cartUrl, buyBoxUrl and
                    // sensorDiscReadDelay at indexes 23 to 25 leave their bits set.
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    hasDataMatrixScan = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                // constructionDocumentation clears no bit, like the other options without a mask
                // step.
                28 -> constructionDocumentation = nullableConstructionDocumentModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are consumed and dropped, so extra fields in the JSON neither
                    // fail the parse nor reach the model.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All defaulted properties were present, so the primary constructor can be used directly
        if (mask0 == -209485761) {
            // The constant is -1 with the sixteen defaulted bits cleared: 0x7FC0 + 0x7C0000 +
            // 0xC000000 = 209485760, and -1 - 209485760 = -209485761. When it matches, the !! on
            // termsOfUsePopup and rangeShowLocalRetailers cannot fail, since both were read
            // non-null.
            return FirebaseFischerConfigModel(
                locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
                hasBlogEntries = hasBlogEntries
                    ?: throw Util.missingProperty("hasBlogEntries", "hasBlogEntries", reader),
                hasDealerFinder = hasDealerFinder,
                dataProtection = dataProtection,
                termsOfUse = termsOfUse,
                companyDetails = companyDetails,
                buyLocally = buyLocally,
                visibleAdviserCategoryResults = visibleAdviserCategoryResults,
                termsOfUsePopup = termsOfUsePopup!!,
                productsBaseUrl = productsBaseUrl,
                rangeShowLocalRetailers = rangeShowLocalRetailers!!,
                versionTermsOfUse = versionTermsOfUse,
                versionPrivacyPolicy = versionPrivacyPolicy,
                hasShoppingCart = hasShoppingCart,
                hasFirestop = hasFirestop,
                forgotPasswordUrl = forgotPasswordUrl,
                registerUrl = registerUrl,
                contractAgreementUrl = contractAgreementUrl,
                hasNexmart = hasNexmart,
                fischerConnect = fischerConnect,
                hasMortarFix = hasMortarFix,
                hasProductScanner = hasProductScanner,
                hasProductAdviser = hasProductAdviser,
                cartUrl = cartUrl,
                buyBoxUrl = buyBoxUrl,
                sensorDiscReadDelay = sensorDiscReadDelay,
                constructionMonitoringInfoUrl = constructionMonitoringInfoUrl,
                hasDataMatrixScan = hasDataMatrixScan,
                constructionDocumentation = constructionDocumentation,
            )
        }

        // Otherwise go through the synthetic defaults constructor with the presence mask
        val localConstructorRef = constructorRef
            ?: FirebaseFischerConfigModel::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                FirebaseFischerConfigModel.FischerConnectModel::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                FirebaseFischerConfigModel.ConstructionDocumentModel::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // Arguments follow the parameter types given to getDeclaredConstructor above. mask0 comes
        // last, and each bit still set tells the constructor to use the default at that position;
        // it is followed by null for the marker parameter. locale and hasBlogEntries are checked
        // while the arguments are built, so an object lacking either fails with missingProperty
        // before newInstance runs. Example: JSON holding only locale and hasBlogEntries leaves
        // mask0 at -1, so every defaulted property takes its model default.
        return localConstructorRef.newInstance(
            locale ?: throw Util.missingProperty("locale", "locale", reader),
            hasBlogEntries ?: throw Util.missingProperty("hasBlogEntries", "hasBlogEntries", reader),
            hasDealerFinder,
            dataProtection,
            termsOfUse,
            companyDetails,
            buyLocally,
            visibleAdviserCategoryResults,
            termsOfUsePopup,
            productsBaseUrl,
            rangeShowLocalRetailers,
            versionTermsOfUse,
            versionPrivacyPolicy,
            hasShoppingCart,
            hasFirestop,
            forgotPasswordUrl,
            registerUrl,
            contractAgreementUrl,
            hasNexmart,
            fischerConnect,
            hasMortarFix,
            hasProductScanner,
            hasProductAdviser,
            cartUrl,
            buyBoxUrl,
            sensorDiscReadDelay,
            constructionMonitoringInfoUrl,
            hasDataMatrixScan,
            constructionDocumentation,
            mask0,
            null,
        )
    }

    /**
     * Writes every property under its JSON key in option order and does not filter nulls itself,
     * so whether a null value produces a key is left to the writer and the adapters.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: FirebaseFischerConfigModel?,
    ) {
        // Rejects a null model outright; callers that need to write null wrap this adapter with
        // nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locale")
        // toJson uses the same adapter instances as fromJson, so both directions go through
        // identical qualifier handling.
        stringAdapter.toJson(writer, value_.locale)
        writer.name("hasBlogEntries")
        booleanAtBooleanQualifierAdapter.toJson(writer, value_.hasBlogEntries)
        writer.name("hasDealerFinder")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasDealerFinder)
        writer.name("dataProtection")
        nullableStringAdapter.toJson(writer, value_.dataProtection)
        writer.name("termsOfUse")
        nullableStringAdapter.toJson(writer, value_.termsOfUse)
        writer.name("companyDetails")
        nullableStringAdapter.toJson(writer, value_.companyDetails)
        writer.name("buyLocally")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.buyLocally)
        writer.name("visibleAdviserCategoryResults")
        nullableIntAdapter.toJson(writer, value_.visibleAdviserCategoryResults)
        writer.name("termsOfUsePopup")
        booleanAtBooleanQualifierAdapter.toJson(writer, value_.termsOfUsePopup)
        writer.name("productsBaseUrl")
        nullableStringAdapter.toJson(writer, value_.productsBaseUrl)
        writer.name("rangeShowLocalRetailers")
        intAdapter.toJson(writer, value_.rangeShowLocalRetailers)
        writer.name("versionTermsOfUse")
        nullableStringAdapter.toJson(writer, value_.versionTermsOfUse)
        writer.name("versionPrivacyPolicy")
        nullableStringAdapter.toJson(writer, value_.versionPrivacyPolicy)
        writer.name("hasShoppingCart")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasShoppingCart)
        writer.name("hasFirestop")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasFirestop)
        writer.name("forgotPasswordUrl")
        nullableStringAdapter.toJson(writer, value_.forgotPasswordUrl)
        writer.name("registerUrl")
        nullableStringAdapter.toJson(writer, value_.registerUrl)
        writer.name("contractAgreementUrl")
        nullableStringAdapter.toJson(writer, value_.contractAgreementUrl)
        writer.name("hasNexmart")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasNexmart)
        writer.name("fischerConnect")
        // Nested models are written by the adapters Moshi supplied for their classes, and a null
        // nested value is handed to those adapters as well.
        nullableFischerConnectModelAdapter.toJson(writer, value_.fischerConnect)
        writer.name("hasMortarFix")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasMortarFix)
        writer.name("hasProductScanner")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasProductScanner)
        writer.name("hasProductAdviser")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasProductAdviser)
        writer.name("cartUrl")
        nullableStringAdapter.toJson(writer, value_.cartUrl)
        writer.name("buyBoxUrl")
        nullableStringAdapter.toJson(writer, value_.buyBoxUrl)
        writer.name("sensorDiscReadDelay")
        nullableStringAdapter.toJson(writer, value_.sensorDiscReadDelay)
        writer.name("constructionMonitoringInfoUrl")
        nullableStringAdapter.toJson(writer, value_.constructionMonitoringInfoUrl)
        writer.name("hasDataMatrixScan")
        nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasDataMatrixScan)
        writer.name("constructionDocumentation")
        nullableConstructionDocumentModelAdapter.toJson(writer, value_.constructionDocumentation)
        writer.endObject()
    }
}
