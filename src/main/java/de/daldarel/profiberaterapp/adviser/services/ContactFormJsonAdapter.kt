/*
 * Converts ContactForm to and from JSON with Moshi, using one String adapter for all three fields.
 * fromJson accepts the fields in any order and skips unknown names. It throws when a field is
 * explicitly null or never appears. toJson writes the fields in a fixed order and refuses a null
 * form.
 */
package de.daldarel.profiberaterapp.adviser.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ContactForm].
 */
class ContactFormJsonAdapter(moshi: Moshi) : JsonAdapter<ContactForm>() {
  /**
   * The index of each name here is the value selectName returns, which means 0 for email, 1 for
   * subject and 2 for body in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "subject", "body")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")
  /**
   * The capacity of 33 matches the output length: 20 characters for "GeneratedJsonAdapter" plus 13
   * for "(ContactForm)".
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter")
      append('(').append("ContactForm").append(')')
  }

  public override fun fromJson(reader: JsonReader): ContactForm {
    var email: String? = null
    var subject: String? = null
    var body: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one. A JSON null throws
      // straight away rather than leaving the field unset.
      when (reader.selectName(options)) {
      0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
          reader)
      1 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
          "subject", reader)
      2 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
          reader)
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Missing fields are checked only after the whole object has been read, so an object with no
    // subject fails here, not in the loop.
    return ContactForm(email ?: throw Util.missingProperty("email", "email", reader),
        subject ?: throw Util.missingProperty("subject", "subject", reader), body ?:
        throw Util.missingProperty("body", "body", reader))
  }

  public override fun toJson(writer: JsonWriter, value_: ContactForm?) {
    // Null forms throw. A caller must wrap this adapter with nullSafe to write JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.endObject()
  }
}
