/*
 * Models the typed items a page section can contain as a sealed hierarchy and supplies the Moshi
 * factory that reads and writes them polymorphically. Each subclass fixes its Type in the
 * superclass constructor and adds its own fields, while id, dependsOn, showForValues and
 * hideForValues are shared through the base. When reading, the factory takes the "type" string,
 * finds it among the registered enum names and hands the object to the matching subclass adapter.
 * When writing, it emits that name back as "type". The Type enum names are therefore the wire
 * values, and each label may be registered only once.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * CmcdSectionItemModel is the sealed base class for all section items of a page.
 * The concrete item class is selected by the "type" field of the JSON object.
 */
sealed class CmcdSectionItemModel private constructor(
    open val type: Type,
    open val id: String,
    open val dependsOn: String?,
    open val showForValues: List<String>?,
    open val hideForValues: List<String>?
) {
    // JSON adapter to instantiate the concrete derivations of CmcdSectionItemModel, e.g., CdTableItemModel
    companion object {
        /**
         * This is a JsonAdapter.Factory and takes effect only once it is added to a Moshi.Builder;
         * it applies wherever CmcdSectionItemModel itself is the requested type. Thirteen subtypes
         * are registered, one per Type constant, and no default or fallback is set. A missing
         * "type", or a string outside these names, therefore makes reading fail instead of
         * skipping the item. Lookup is by label string, so the registration order need not follow
         * the enum. A new Type constant needs its own withSubtype line here, or objects with that
         * label cannot be read.
         */
        val Adapter: PolymorphicJsonAdapterFactory<CmcdSectionItemModel> =
            PolymorphicJsonAdapterFactory.of(
                CmcdSectionItemModel::class.java,
                "type"
            )
                .withSubtype(CdFirestopPicturesItemModel::class.java, Type.FirestopPictures.name)
                .withSubtype(CdFirestopProductsItemModel::class.java, Type.FirestopProducts.name)
                .withSubtype(CdFirestopStatusItemModel::class.java, Type.FirestopStatus.name)
                .withSubtype(CdHintItemModel::class.java, Type.Hint.name)
                .withSubtype(CdImageItemModel::class.java, Type.Image.name)
                .withSubtype(CmcdParameterItemModel::class.java, Type.Parameter.name)
                .withSubtype(CdPdfItemModel::class.java, Type.Pdf.name)
                .withSubtype(CdPictureItemModel::class.java, Type.Picture.name)
                .withSubtype(CdPicturesItemModel::class.java, Type.Pictures.name)
                .withSubtype(CmcdSeparatorItemModel::class.java, Type.Separator.name)
                .withSubtype(CdSignatureItemModel::class.java, Type.Signature.name)
                .withSubtype(CdTableItemModel::class.java, Type.Table.name)
                .withSubtype(CdTitleItemModel::class.java, Type.Title.name)
    }

    /**
     * Types represent the supported item types. Their names are the values of the
     * "type" field used by the PolymorphicJsonAdapterFactory in the companion object.
     */
    enum class Type {
        /**
         * Renaming any constant changes the accepted "type" string, because the factory registers
         * .name. This one selects CdFirestopProductsItemModel, which requires a products list.
         */
        FirestopProducts,
        /**
         * Selects CdFirestopPicturesItemModel, the only subtype marked generateAdapter = true and
         * the only one with a mutable field, timestamps.
         */
        FirestopPictures,
        /**
         * Selects CdFirestopStatusItemModel: a required value string, an optional number and a
         * required list of enum options.
         */
        FirestopStatus,
        /**
         * Selects CdHintItemModel, whose displayName is nullable, unlike every other subtype that
         * has one.
         */
        Hint,
        /**
         * Selects CdImageItemModel, which adds only a required url to the shared fields.
         */
        Image,
        /**
         * Selects CmcdParameterItemModel, the subtype with the most fields; in Kotlin, every field
         * from values onward defaults to null.
         */
        Parameter,
        /**
         * Selects CdPdfItemModel: a required displayName plus nullable available and mandatory
         * flags.
         */
        Pdf,
        /**
         * Selects CdPictureItemModel; this label differs from the next one only by a trailing s,
         * so confusing them routes the JSON to a different class.
         */
        Picture,
        /**
         * Selects CdPicturesItemModel, which refers to pictures through a nullable pictureIds
         * list.
         */
        Pictures,
        /**
         * Selects CmcdSeparatorItemModel, which adds no fields, so its JSON needs only "type" and
         * the shared fields.
         */
        Separator,
        /**
         * Selects CdSignatureItemModel, whose own fields match Picture's: displayName and a
         * nullable available flag.
         */
        Signature,
        /**
         * Selects CdTableItemModel, whose columns field is a nested CmcdPageModel rather than a
         * list.
         */
        Table,
        /**
         * Selects CdTitleItemModel, whose only field of its own is displayName.
         */
        Title;
    }

    /**
     * CdFirestopPicturesItemModel represents a Firestop Pictures section item.
     */
    @JsonClass(generateAdapter = true)
    class CdFirestopPicturesItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String,
        val maxPictures: Int,
        val pictureType: String,
        val values: List<String>?,
        var timestamps: List<Long>?
    ) : CmcdSectionItemModel(Type.FirestopPictures, id, dependsOn, showForValues, hideForValues)

    /**
     * CdFirestopProductsItemModel represents a Firestop Products section item.
     */
    @JsonClass(generateAdapter = false)
    class CdFirestopProductsItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val products: List<CdFirestopAvailableProductModel>,
        val productValues: List<CdFirestopProductModel>?,
        val mandatory: Boolean? = null
    ) : CmcdSectionItemModel(Type.FirestopProducts, id, dependsOn, showForValues, hideForValues)

    /**
     * CdFirestopStatusItemModel represents a Firestop Status section item.
     */
    @JsonClass(generateAdapter = false)
    class CdFirestopStatusItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val value: String,
        val number: Int?,
        val enumValues: List<CmcdParameterEnumModel>
    ) : CmcdSectionItemModel(Type.FirestopStatus, id, dependsOn, showForValues, hideForValues)

    /**
     * CdHintItemModel represents a Hint section item.
     */
    @JsonClass(generateAdapter = false)
    class CdHintItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String?
    ) : CmcdSectionItemModel(Type.Hint, id, dependsOn, showForValues, hideForValues)

    /**
     * CdImageItemModel represents a Image section item.
     */
    @JsonClass(generateAdapter = false)
    class CdImageItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val url: String
    ) : CmcdSectionItemModel(Type.Image, id, dependsOn, showForValues, hideForValues)

    /**
     * CdPdfItemModel represents a Pdf section item.
     */
    @JsonClass(generateAdapter = false)
    class CdPdfItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String,
        val available: Boolean?,
        val mandatory: Boolean? = null
    ) : CmcdSectionItemModel(Type.Pdf, id, dependsOn, showForValues, hideForValues)

    /**
     * CdPictureItemModel represents a Picture section item.
     */
    @JsonClass(generateAdapter = false)
    class CdPictureItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String,
        val available: Boolean?
    ) : CmcdSectionItemModel(Type.Picture, id, dependsOn, showForValues, hideForValues)

    /**
     * CdPicturesItemModel represents a Pictures section item.
     */
    @JsonClass(generateAdapter = false)
    class CdPicturesItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String,
        val pictureIds: List<String>?
    ) : CmcdSectionItemModel(Type.Pictures, id, dependsOn, showForValues, hideForValues)

    /**
     * CdSignatureItemModel represents a Signature section item.
     */
    @JsonClass(generateAdapter = false)
    class CdSignatureItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String,
        val available: Boolean?
    ) : CmcdSectionItemModel(Type.Signature, id, dependsOn, showForValues, hideForValues)

    /**
     * CdTableItemModel represents a Table section item.
     */
    @JsonClass(generateAdapter = false)
    class CdTableItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String,
        val columns: CmcdPageModel
    ) : CmcdSectionItemModel(Type.Table, id, dependsOn, showForValues, hideForValues)

    /**
     * CdTitleItemModel represents a Title section item.
     */
    @JsonClass(generateAdapter = false)
    class CdTitleItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val displayName: String
    ) : CmcdSectionItemModel(Type.Title, id, dependsOn, showForValues, hideForValues)

    /**
     * CmcdParameterItemModel represents a Parameter section item.
     */
    @JsonClass(generateAdapter = false)
    class CmcdParameterItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?,
        val dataType: String,
        val displayName: String,
        val value: String?,
        val values: List<String>? = null,
        val enumValues: List<CmcdParameterEnumModel>? = null,
        val metricalEnumValues: List<CmcdParameterEnumModel>? = null,
        val imperialEnumValues: List<CmcdParameterEnumModel>? = null,
        val hiddenBy: String? = null,
        val hidden: Boolean? = null,
        val autoCorrectEnabled: Boolean? = null,
        val editable: Boolean? = null,
        val printable: Boolean? = null,
        val unit: String? = null,
        val hint: String? = null,
        val validationRegex: String? = null,
        val mandatory: Boolean? = null,
        val maxLength: Int? = null
    ) : CmcdSectionItemModel(Type.Parameter, id, dependsOn, showForValues, hideForValues)

    /**
     * CmcdSeparatorItemModel represents a Separator section item.
     */
    @JsonClass(generateAdapter = false)
    class CmcdSeparatorItemModel(
        id: String,
        dependsOn: String?,
        showForValues: List<String>?,
        hideForValues: List<String>?
    ) : CmcdSectionItemModel(Type.Separator, id, dependsOn, showForValues, hideForValues)
}
