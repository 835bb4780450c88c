/*
 * Converts FischerConnectModel to and from a JSON object with four keys, each a nullable Boolean
 * handled by one shared adapter chosen by NullableBooleanQualifier. fromJson clears one mask bit
 * per key it reads. When all four keys were present it calls the plain constructor; otherwise it
 * calls Kotlin's synthetic default-argument constructor, found by reflection and cached in
 * constructorRef. toJson writes all four keys in a fixed order and rejects a null model.
 */
package de.daldarel.profiberaterapp.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfigModel.FischerConnectModel
import de.daldarel.profiberaterapp.util.moshi.adapters.NullableBooleanQualifier
import java.lang.reflect.Constructor

class FirebaseFischerConfigModel_FischerConnectModelJsonAdapter(moshi: Moshi) :
  JsonAdapter<FischerConnectModel>() {
  /**
   * The order of names here fixes the indexes selectName returns, and so the cases 0 to 3 in
   * fromJson and the mask bit each one clears.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "hasAssemblyProtocol",
      "hasFirestopLabel",
      "hasSensorDisc",
      "hasSensorGateway",
    )

  /**
   * This one adapter serves all four keys even though it is created with the first key's name.
   */
  private val nullableBooleanAtNullableBooleanQualifierAdapter:
    JsonAdapter<Boolean?> =
    moshi.adapter(
      Boolean::class.javaObjectType,
      setOf(NullableBooleanQualifier()),
      "hasAssemblyProtocol",
    )

  @Volatile
  private var constructorRef: Constructor<FischerConnectModel>? = null

  override fun toString(): String =
    buildString(68) {
      this.append("GeneratedJsonAdapter")
        .append('(')
        .append("FirebaseFischerConfigModel.FischerConnectModel")
        .append(')')
    }

  override fun fromJson(reader: JsonReader): FischerConnectModel {
    reader.beginObject()
    // Bits 0x1, 0x2, 0x4 and 0x8 stand for the four keys in options order; each bit is cleared
    // when its key is read, whatever the value, including null.
    var mask = -1
    var hasAssemblyProtocol: Boolean? = null
    var hasFirestopLabel: Boolean? = null
    var hasSensorDisc: Boolean? = null
    var hasSensorGateway: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          hasAssemblyProtocol =
            nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          hasFirestopLabel =
            nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          hasSensorDisc =
            nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          hasSensorGateway =
            nullableBooleanAtNullableBooleanQualifierAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only hasAssemblyProtocol and hasSensorDisc are present, mask becomes ~0x5, not
    // ~0xf, so the else branch runs. The still-set bits 0x2 and 0x8 then make the synthetic
    // constructor use the defaults for hasFirestopLabel and hasSensorGateway.
    return if (mask == 0xf.inv()) {
      FischerConnectModel(
        hasAssemblyProtocol,
        hasFirestopLabel,
        hasSensorDisc,
        hasSensorGateway,
      )
    } else {
      val localConstructorRef =
        this.constructorRef
          ?: FischerConnectModel::class.java.getDeclaredConstructor(
              Boolean::class.javaObjectType,
              Boolean::class.javaObjectType,
              Boolean::class.javaObjectType,
              Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            .also { this.constructorRef = it }
      // The trailing null fills the DefaultConstructorMarker parameter, which only sets the
      // synthetic constructor apart from the others.
      localConstructorRef
        .newInstance(
          hasAssemblyProtocol,
          hasFirestopLabel,
          hasSensorDisc,
          hasSensorGateway,
          mask,
          null,
        )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FischerConnectModel?) {
    // Every key is always written, so the output object has all four names even when their values
    // are null.
    if (value_ == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    writer.beginObject()
    writer.name("hasAssemblyProtocol")
    nullableBooleanAtNullableBooleanQualifierAdapter.toJson(
      writer,
      value_.hasAssemblyProtocol,
    )
    writer.name("hasFirestopLabel")
    nullableBooleanAtNullableBooleanQualifierAdapter.toJson(
      writer,
      value_.hasFirestopLabel,
    )
    writer.name("hasSensorDisc")
    nullableBooleanAtNullableBooleanQualifierAdapter.toJson(
      writer,
      value_.hasSensorDisc,
    )
    writer.name("hasSensorGateway")
    nullableBooleanAtNullableBooleanQualifierAdapter.toJson(
      writer,
      value_.hasSensorGateway,
    )
    writer.endObject()
  }
}
