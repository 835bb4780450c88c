/*
 * Reads and writes SubscriptionsResponseModel as a JSON object whose single subscriptions key
 * holds an array. Each array element is handed to the adapter Moshi resolves for
 * SubscriptionsResponseModel.SubscriptionModel, so the list adapter built in the constructor is
 * the only delegate. Other keys are skipped, and a null or absent array raises an exception.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class SubscriptionsResponseModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubscriptionsResponseModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptions")

  /**
   * Built from List<SubscriptionModel>, so every element is parsed by the adapter Moshi has for
   * that nested class; {"subscriptions":[]} yields an empty list.
   */
  private val listOfSubscriptionModelAdapter:
      JsonAdapter<List<SubscriptionsResponseModel.SubscriptionModel>> =
      moshi.adapter<List<SubscriptionsResponseModel.SubscriptionModel>>(Types.newParameterizedType(List::class.java,
      SubscriptionsResponseModel.SubscriptionModel::class.java), emptySet(), "subscriptions")

  override fun fromJson(reader: JsonReader): SubscriptionsResponseModel {
    var subscriptions: List<SubscriptionsResponseModel.SubscriptionModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subscriptions = listOfSubscriptionModelAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key is detected only here, after the object closes: {} throws from
    // missingProperty, while {"subscriptions":null} has already thrown inside the loop.
    return SubscriptionsResponseModel(
        subscriptions = subscriptions ?: throw Util.missingProperty("subscriptions",
            "subscriptions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SubscriptionsResponseModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptions")
    listOfSubscriptionModelAdapter.toJson(writer, value.subscriptions)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SubscriptionsResponseModel)"
}
