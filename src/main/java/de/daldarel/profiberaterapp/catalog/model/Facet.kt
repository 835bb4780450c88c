/*
 * Models catalog filter facets as a sealed set of Parcelable types: a single-choice list of values
 * and a numeric range. Each facet turns a chosen Filter.Value into name-value parameter pairs and
 * returns null when the value is of another type. Each facet also decides through
 * isConsideredValue whether a value counts as set. Range bounds can be clamped to the facet's
 * absolute bounds with sanitize.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

sealed class Facet : Parcelable {

    @Parcelize
    class SingleSelect(
        override val displayName: String?,
        override val unit: String?,
        val values: Array<Value>,
    ) : Facet() {

        /**
         * Only a SingleSelect.Value yields a parameter, its own fieldName paired with its value;
         * any other value type yields null.
         */
        override fun parameters(value: Filter.Value): List<Pair<String, String>>? =
            ((value as? Value)?.run { listOf(fieldName to this.value) })

        /**
         * Any SingleSelect.Value counts as set, with no check that it is one of this facet's
         * values.
         */
        override fun isConsideredValue(value: Parcelable): Boolean = value is Value

        @Parcelize
        data class Value(
            val displayName: String,
            val fieldName: String,
            val value: String,
            val recordCount: Int,
        ) : Filter.Value

        /**
         * Equality and the hash use only the contents of the values array, so facets with the same
         * values but different displayName or unit are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as SingleSelect

            return values.contentEquals(other.values)
        }

        override fun hashCode(): Int {
            return values.contentHashCode()
        }
    }

    @Parcelize
    class Range(
        override val displayName: String?,
        override val unit: String?,
        val fieldName: String,
        val bounds: Bounds?
    ) : Facet() {

        // Only a value that differs from the facet's full bounds counts as set.
        override fun isConsideredValue(value: Parcelable): Boolean = bounds != null && bounds != value

        /**
         * A Bounds value becomes a single pair, e.g. Bounds(2f, 7.5f) gives fieldName to
         * "2.0-7.5"; other types yield null.
         */
        override fun parameters(value: Filter.Value): List<Pair<String, String>>? =
            ((value as? Bounds)?.run { listOf(fieldName to parameterValue()) })

        @Parcelize
        data class Bounds(
            val minValue: Float,
            val maxValue: Float
        ) : Parcelable, Filter.Value {

            // Locale.ROOT keeps a dot as the decimal separator whatever the device locale, and
            // each bound is written with one decimal.
            fun parameterValue(): String {
                return "%.1f-%.1f".format(Locale.ROOT, minValue, maxValue)
            }

            // Clamps this range inside absoluteBounds when given, e.g. (0, 50) against (5, 30)
            // gives (5, 30); a null absoluteBounds leaves the range unclamped.
            fun sanitize(absoluteBounds: Bounds?): Bounds {
                val floating = when (absoluteBounds) {
                    null -> this
                    else -> Bounds(
                        minValue = max(absoluteBounds.minValue, minValue),
                        maxValue = min(absoluteBounds.maxValue, maxValue)
                    )
                }
                // Raises max to at least min so the result is never inverted, e.g. (40, 100)
                // clamped to (5, 30) gives (40, 30), which becomes (40, 40).
                return Bounds(floating.minValue, max(floating.minValue, floating.maxValue))
            }
        }

        /**
         * Compared by fieldName and bounds only; displayName and unit play no part.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Range

            if (fieldName != other.fieldName) return false
            if (bounds != other.bounds) return false

            return true
        }

        override fun hashCode(): Int {
            var result = fieldName.hashCode()
            result = 31 * result + (bounds?.hashCode() ?: 0)
            return result
        }
    }

    abstract val displayName: String?
    abstract val unit: String?

    abstract fun isConsideredValue(value: Parcelable): Boolean
    abstract fun parameters(value: Filter.Value): List<Pair<String, String>>?

    fun sameFacetAs(facet: Facet) = facet.displayName == displayName
}
