/*
 * Converts each sensor property in JSON to one of the sealed subtypes and back. Adapter reads the
 * whole value first. It then either picks a generated subtype adapter by the object's "type" field
 * or wraps a bare JSON boolean in BooleanProperty, and any other shape yields null. Writing goes
 * through the value() extension, so the written form depends on that function rather than on the
 * subtype adapters.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

import de.daldarel.profiberaterapp.util.chrashlyticsLog

sealed class SensorPropertyModel {

    @JsonClass(generateAdapter = true)
    data class StringProperty(
        val label: String,
        val value: String?,
        val optional: Boolean
    ) : SensorPropertyModel()

    @JsonClass(generateAdapter = true)
    data class NumberProperty(
        val label: String,
        val value: String?,
        val optional: Boolean
    ) : SensorPropertyModel()

    @JsonClass(generateAdapter = true)
    data class PositiveIntProperty(
        val label: String,
        val value: String?,
        val optional: Boolean
    ) : SensorPropertyModel()

    @JsonClass(generateAdapter = true)
    data class BooleanProperty(
        val value: Boolean
    ) : SensorPropertyModel()

    @JsonClass(generateAdapter = true)
    data class SelectProperty(
        val label: String,
        val value: String?,
        val reported: String?,
        val optional: Boolean,
        val enums: List<EnumProperty>?
    ) : SensorPropertyModel()

    @JsonClass(generateAdapter = true)
    data class DropDownProperty(
        val label: String,
        val value: String?,
        val optional: Boolean,
        val enums: List<EnumProperty>?
    ) : SensorPropertyModel()

    @JsonClass(generateAdapter = true)
    data class EnumProperty(
        val label: String,
        val value: String?,
        val unit: String?,
        val hint: String?
    )


    object Adapter {
        /**
         * Moshi supplies the five adapter parameters when this adapter is registered. Unrecognised
         * shapes return null instead of throwing.
         */
        @FromJson
        fun fromJson(
            reader: JsonReader,
            stringPropertyAdapter: JsonAdapter<StringProperty>,
            selectPropertyAdapter: JsonAdapter<SelectProperty>,
            positiveIntPropertyAdapter: JsonAdapter<PositiveIntProperty>,
            dropDownPropertyAdapter: JsonAdapter<DropDownProperty>,
            numberPropertyAdapter: JsonAdapter<NumberProperty>,
        ): SensorPropertyModel? {
            // Reading the full tree up front consumes the value from the reader whatever the
            // outcome, so a null result never leaves the stream partway through a value.
            val json = reader.readJsonValue()
            var propertyModel: SensorPropertyModel? = null

            if (json is Map<*, *>) {
                try {
                    // A missing or null "type" becomes the empty string, which matches no branch.
                    // For example, {"type":"Select","label":"x",...} goes to
                    // selectPropertyAdapter, while "Boolean" or an unknown type leaves the result
                    // null.
                    when (json.getOrDefault("type", null)?.toString() ?: "") {
                        "String" -> {
                            propertyModel = stringPropertyAdapter.fromJsonValue(json)
                        }
                        "PositiveInt" -> {
                            propertyModel = positiveIntPropertyAdapter.fromJsonValue(json)
                        }
                        "Number" -> {
                            propertyModel = numberPropertyAdapter.fromJsonValue(json)
                        }
                        "Select" -> {
                            propertyModel = selectPropertyAdapter.fromJsonValue(json)
                        }
                        "DropDown" -> {
                            propertyModel = dropDownPropertyAdapter.fromJsonValue(json)
                        }
                    }
                } catch (e: ClassCastException) {
                    // Only ClassCastException is caught, and the result stays null; other
                    // exceptions from the subtype adapters propagate to the caller.
                    e.chrashlyticsLog()
                    e.printStackTrace()
                }
            } else if (json is Boolean) {
                propertyModel = BooleanProperty(json)
            }


            return propertyModel
        }

        @ToJson
        fun toJson(property: SensorPropertyModel): Any? {
            // The output is whatever value() returns for the property, not the object shape the
            // subtype adapters read.
            return property.value()
        }
    }
}
