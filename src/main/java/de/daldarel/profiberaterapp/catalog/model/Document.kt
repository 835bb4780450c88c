/*
 * Models a catalog document that Moshi builds from JSON with capitalized keys, converting
 * ValidFrom and ValidTo through a date qualifier, and that Android can pass between components as
 * a Parcelable.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.util.moshi.adapters.JodaDateTimeToDateQualifier
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * A missing AttributeList falls back to an empty list, but an explicit JSON null leaves it null.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Document(
    @Json(name = "DocumentId")
    val id: String,
    @Json(name = "Name")
    val name: String?,
    @Json(name = "Description")
    val description: String?,
    @Json(name ="Url")
    val url: String,
    @Json(name ="Filename")
    val filename: String,
    @Json(name = "NameConvention")
    override val nameConvention: String,
    @Json(name = "OutputType")
    override val outputType: String,
    @Json(name = "ValidFrom")
    @JodaDateTimeToDateQualifier
    val validFrom: Date?,
    @Json(name = "ValidTo")
    @JodaDateTimeToDateQualifier
    val validTo: Date?,

    @Json(name = "AttributeList")
    val attributeList: List<Attribute>? = listOf(),
): MediaBase, Parcelable {

    /**
     * Reads only the first attribute's value and returns null when the list is null or empty.
     */
    fun permissionNumber(): String? = attributeList?.firstOrNull()?.value

    /**
     * Gives a Document its own distinct Parcelable type, which at runtime is usually represented
     * by the wrapped Document.
     */
    @JvmInline
    @Parcelize
    value class Permission(val value: Document): Parcelable
}
