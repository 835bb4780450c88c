package de.daldarel.profiberaterapp.catalog.model

import android.content.Context
import android.graphics.Typeface
import android.os.Parcelable
import android.text.Spanned
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import kotlinx.parcelize.Parcelize

/**
 * What a product family and a product variant have in common.
 */
interface Product : Parcelable {
    val name: String?
    val fullName: String?
    val marketingClaim: String?
    val description: String?
    val lineDrawings: List<MediaItem.Image>?
    val loadTables: List<Document>?
    val productInfo: ProductInformation
    val attributes: List<Attribute>?

    /**
     * Minimal set of properties needed to list a product variant; the full variant is built on
     * demand.
     */
    interface Display {
        val name: String
        val thumbnail: MediaInfo?
        val productVariant: ProductVariant
    }

    sealed class Attribute : Parcelable {
        abstract val key: String
        abstract val name: String

        @Parcelize
        data class Default(
            override val key: String,
            override val name: String,
            val technicalName: String?,
            val unit: String?,
            val value: String?,
        ) : Attribute() {
            fun technicalName(context: Context): Spanned? = technicalName?.let(SpannedFromHtml(context))

            fun value(context: Context): Spanned? = value?.let(SpannedFromHtml(context))

            companion object {
                /**
                 * Characters that get a glyph of [iconFont] put in front of them. The sources hold
                 * no glyph table, so none is mapped.
                 */
                val fischerChars: Map<Char, CharSequence> = emptyMap()
            }
        }

        @Parcelize
        data class Permission(
            override val key: String,
            override val name: String,
        ) : Attribute()

        companion object {
            /**
             * Set once by the application at start.
             */
            lateinit var iconFont: Typeface

            val ADAPTER: PolymorphicJsonAdapterFactory<Attribute> =
                PolymorphicJsonAdapterFactory.of(Attribute::class.java, "type")
                    .withSubtype(Default::class.java, "Default")
                    .withSubtype(Permission::class.java, "Permission")
        }
    }
}
