/*
 * Declares the closed set of item kinds parsed from JSON, each a data class nested under
 * ItemModel. Moshi reads the "type" field through ITEM_MODEL_ADAPTER to choose the subclass, then
 * fills that subclass's constructor from the remaining fields. All kinds share an id plus the
 * dependsOn, hideForValues, showForValues and visible fields, which most subclasses redeclare as
 * overrides so their constructor values are what callers read. ITEM_MODEL_ADAPTER is needed on the
 * Moshi builder for ItemModel to be parsed polymorphically.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * The type string comes from each subclass's constructor call, not from the parsed JSON. A
 * subclass that does not override one of the open properties keeps the default given here:
 * PictureModel has no visible parameter, so every Picture item reads visible = true whatever the
 * JSON holds.
 */
sealed class ItemModel(
    @Json(name = "type")
    val type: String,
    open val id: String,
    open val dependsOn: String? = null,
    open val hideForValues: List<String>? = null,
    open val showForValues: List<String>? = null,
    open val visible: Boolean? = true
) {
    /**
     * Labels are compared exactly with the JSON "type" value, so "Pdf" yields a PdfModel while
     * "pdf" or "Default" fall through to the default value. Every unmatched item becomes the same
     * single DefaultModel instance built here, whose visible is false.
     */
    companion object {
        // Items with an unknown "type" are parsed as DefaultModel
        val ITEM_MODEL_ADAPTER = PolymorphicJsonAdapterFactory.of(ItemModel::class.java, "type")
            .withSubtype(HintModel::class.java, "Hint")
            .withSubtype(TitleModel::class.java, "Title")
            .withSubtype(ParameterModel::class.java, "Parameter")
            .withSubtype(PdfModel::class.java, "Pdf")
            .withSubtype(PictureModel::class.java, "Picture")
            .withSubtype(PicturesModel::class.java, "Pictures")
            .withSubtype(ImageModel::class.java, "Image")
            .withSubtype(SignatureModel::class.java, "Signature")
            .withDefaultValue(DefaultModel())
    }

    /**
     * Carries no content fields, and its visible default of false sets placeholder items apart
     * from all other kinds, whose visible defaults to true.
     */
    @JsonClass(generateAdapter = true)
    data class DefaultModel(
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val id: String = "Default",
        override val showForValues: List<String>? = null,
        override val visible: Boolean? = false
    ) : ItemModel("Default", id)

    /**
     * Example: {"type":"Pdf","id":"p1","displayName":"Manual","available":true} gives
     * PdfModel(id="p1", displayName="Manual", available=true, visible=true), with dependsOn,
     * hideForValues and showForValues null.
     */
    @JsonClass(generateAdapter = false)
    data class PdfModel(
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val id: String,
        override val showForValues: List<String>? = null,
        override val visible: Boolean? = true,
        val displayName: String,
        val available: Boolean?,
    ) : ItemModel("Pdf", id)

    @JsonClass(generateAdapter = false)
    data class PictureModel (
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val id: String,
        override val showForValues: List<String>? = null,
        val available: Boolean? = true,
        val displayName: String
    ) : ItemModel("Picture", id)

    @JsonClass(generateAdapter = false)
    data class PicturesModel(
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val id: String,
        override val showForValues: List<String>? = null,
        override val visible: Boolean? = true,
        val displayName: String,
        val pictureNumbers: List<Int>? = null
    ): ItemModel("Pictures", id)

    /**
     * Unlike the other kinds, the shared fields here have no defaults. It holds three enum value
     * lists and two unit pairs next to a single value and a values list.
     */
    @JsonClass(generateAdapter = false)
    data class ParameterModel(
        override val dependsOn: String?,
        override val hideForValues: List<String>?,
        override val id: String,
        override val showForValues: List<String>?,
        override val visible: Boolean? = true,
        val autoCorrectEnabled: Boolean?,
        val dataType: String,
        val displayName: String,
        val dimension: String?,
        val editable: Boolean?,
        val enumValues: List<EnumValueModel>?,
        val hiddenBy: String?,
        val imperialEnumValues: List<EnumValueModel>?,
        val metricalEnumValues: List<EnumValueModel>?,
        val printable: Boolean?,
        val systemUnit: SystemUnitModel?,
        val temperatureUnit: TemperatureUnitModel?,
        val value: String?,
        val values: List<String>?
    ) : ItemModel("Parameter", id) {

        // Pairs the metrical and imperial unit labels for one parameter.
        @JsonClass(generateAdapter = true)
        data class SystemUnitModel(
            val metrical: String,
            val imperial: String)

        // Pairs the centigrade and fahrenheit unit labels for one parameter.
        @JsonClass(generateAdapter = true)
        data class TemperatureUnitModel(
            val centigrade: String,
            val fahrenheit: String)
    }

    /**
     * displayName is nullable here, while Title, Pdf, Picture, Pictures and Signature require it.
     */
    @JsonClass(generateAdapter = false)
    data class HintModel (
        override val id: String,
        val displayName: String?,
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val showForValues: List<String>? = null,
        override val visible: Boolean? = true
    ) : ItemModel("Hint", id)

    /**
     * Carries a url in place of a displayName.
     */
    @JsonClass(generateAdapter = false)
    data class ImageModel (
        override val id: String,
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val showForValues: List<String>? = null,
        override val visible: Boolean? = true,
        val url: String
    ) : ItemModel("Image", id)

    @JsonClass(generateAdapter = false)
    data class TitleModel(
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val id: String,
        override val showForValues: List<String>? = null,
        override val visible: Boolean? = true,
        val displayName: String
    ) : ItemModel("Title", id)

    /**
     * Has the same fields as PdfModel and differs only in its "Signature" label.
     */
    @JsonClass(generateAdapter = false)
    data class SignatureModel(
        override val dependsOn: String? = null,
        override val hideForValues: List<String>? = null,
        override val id: String,
        override val showForValues: List<String>? = null,
        override val visible: Boolean? = true,
        val displayName: String,
        val available: Boolean?,
    ) : ItemModel("Signature", id)
}
