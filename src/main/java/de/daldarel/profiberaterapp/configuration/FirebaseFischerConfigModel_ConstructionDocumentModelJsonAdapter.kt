/*
 * Converts ConstructionDocumentModel to and from a JSON object with the single key hasFirestopPoi.
 * The value is read and written through a Boolean adapter picked by NullableBooleanQualifier.
 * fromJson records in a bit mask whether the key appeared. It then calls the plain constructor, or
 * Kotlin's synthetic default-argument constructor, which it looks up by reflection once and
 * caches.
 */
package de.daldarel.profiberaterapp.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanQualifier
import java.lang.reflect.Constructor

class FirebaseFischerConfigModel_ConstructionDocumentModelJsonAdapter(moshi: Moshi) :
  JsonAdapter<FirebaseFischerConfigModel.ConstructionDocumentModel>() {
  private val options: JsonReader.Options
  private val nullableBooleanAtNullableBooleanQualifierAdapter:
    JsonAdapter<Boolean?>

  @Volatile
  private var constructorRef:
    Constructor<FirebaseFischerConfigModel.ConstructionDocumentModel>? = null

  init {
    options = JsonReader.Options.of("hasFirestopPoi")
    nullableBooleanAtNullableBooleanQualifierAdapter =
      moshi.adapter(
        Boolean::class.javaObjectType,
        setOf(NullableBooleanQualifier()),
        "hasFirestopPoi",
      )
  }

  override fun toString(): String =
    buildString(74) {
      this.append("GeneratedJsonAdapter")
        .append('(')
        .append("FirebaseFischerConfigModel.ConstructionDocumentModel")
        .append(')')
    }

  override fun fromJson(reader: JsonReader): FirebaseFischerConfigModel.ConstructionDocumentModel {
    reader.beginObject()
    // All bits start set; reading the key clears bit 0x1 even when its JSON value is null, so
    // after the loop mask is ~0x1 if the key was present and -1 if absent.
    var mask = -1
    var hasFirestopPoi: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hasFirestopPoi = nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        -1 -> {
          // selectName returned -1, so a name not in options is dropped together with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With the key absent, bit 0x1 stays set and tells the synthetic constructor to use the
    // parameter's default instead of the null passed in.
    return if (mask == 0x1.inv()) {
      FirebaseFischerConfigModel.ConstructionDocumentModel(hasFirestopPoi)
    } else {
      val localConstructorRef =
        this.constructorRef
          ?: FirebaseFischerConfigModel.ConstructionDocumentModel::class.java.getDeclaredConstructor(
              Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            .also { this.constructorRef = it }
      localConstructorRef.newInstance(hasFirestopPoi, mask, null)
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value_: FirebaseFischerConfigModel.ConstructionDocumentModel?,
  ) {
    if (value_ == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("hasFirestopPoi")
    nullableBooleanAtNullableBooleanQualifierAdapter.toJson(writer, value_.hasFirestopPoi)
    writer.endObject()
  }
}
