/*
 * Converts ParticipantModel to and from a JSON object with five keys, sharing one string adapter
 * for the three text fields and one long adapter for the two numeric fields. fromJson reads the
 * keys in any order into nullable locals and skips unknown keys, then builds the model once the
 * object ends. Every field is required, so a null value or a missing key throws. toJson writes all
 * five keys in a fixed order and refuses a null model.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParticipantModelJsonAdapter(moshi: Moshi) : JsonAdapter<ParticipantModel>() {

  /**
   * selectName returns indices 0 to 4 in this order, and the when branches in fromJson depend on
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("emailAddress", "grantedAt",
      "participantId", "role", "userName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "emailAddress")

  /**
   * Uses the primitive long type, so a fractional number or one outside the long range fails to
   * decode.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "grantedAt")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ParticipantModel").append(')') 
  }

  override fun fromJson(reader: JsonReader): ParticipantModel {
    var emailAddress: String? = null
    var grantedAt: Long? = null
    var participantId: Long? = null
    var role: String? = null
    var userName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws here at the key, while an absent key throws later, in the
        // constructor call.
        0 -> emailAddress = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("emailAddress", "emailAddress", reader)
        // If a key appears twice, the later value overwrites the earlier one; the same holds for
        // every branch.
        1 -> grantedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grantedAt",
            "grantedAt", reader)
        2 -> participantId = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("participantId", "participantId", reader)
        3 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
        4 -> userName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
            "userName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run in declaration order, so only the first absent field is reported.
    return ParticipantModel(
        emailAddress = emailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress",
            reader),
        grantedAt = grantedAt ?: throw Util.missingProperty("grantedAt", "grantedAt", reader),
        participantId = participantId ?: throw Util.missingProperty("participantId",
            "participantId", reader),
        role = role ?: throw Util.missingProperty("role", "role", reader),
        userName = userName ?: throw Util.missingProperty("userName", "userName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParticipantModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emailAddress")
    stringAdapter.toJson(writer, value_.emailAddress)
    writer.name("grantedAt")
    longAdapter.toJson(writer, value_.grantedAt)
    writer.name("participantId")
    longAdapter.toJson(writer, value_.participantId)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("userName")
    stringAdapter.toJson(writer, value_.userName)
    writer.endObject()
  }
}
