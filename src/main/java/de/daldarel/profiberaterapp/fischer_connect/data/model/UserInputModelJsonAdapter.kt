/*
 * Converts UserInputModel to and from a JSON object with Moshi's streaming reader and writer. The
 * delegate adapters are looked up once, in the constructor. fromJson matches each key against
 * options and holds each value in a nullable local. It then checks that every required value
 * arrived before it builds the model. Unknown keys are skipped, a repeated key keeps its last
 * value, and toJson always writes all five keys in one fixed order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated adapter for UserInputModel.
 *
 * Behavior:
 *  - When a required field is explicitly null, Util.unexpectedNull(...) raises a JsonDataException.
 *  - When the JSON object ends without some required properties, Util.missingProperty(...)
 *    raises a descriptive JsonDataException.
 */
class UserInputModelJsonAdapter(
	moshi: Moshi
) : JsonAdapter<UserInputModel>() {
	
	/**
	 * Index order here must match the when branches in fromJson: selectName returns 0 for action
	 * through 4 for title, and -1 for any other key.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of(
			"action",
			"description",
			"parameter",
			"subView",
			"title"
		)
	
	/**
	 * One String adapter serves action, description and title. Lookups run in the constructor, so
	 * a type Moshi cannot adapt fails when this adapter is built, not on the first parse.
	 */
	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "action")
	
	private val idLabelParameterModelAdapter: JsonAdapter<IdLabelParameterModel> =
		moshi.adapter(IdLabelParameterModel::class.java, emptySet(), "parameter")
	
	private val nullableSubViewModelAdapter: JsonAdapter<SubViewModel?> =
		moshi.adapter(SubViewModel::class.java, emptySet(), "subView")
	
	override fun fromJson(reader: JsonReader): UserInputModel {
		reader.beginObject()
		
		var action: String? = null
		var description: String? = null
		var parameter: IdLabelParameterModel? = null
		var subView: SubViewModel? = null
		var title: String? = null
		
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> action = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("action", "action", reader)
				
				1 -> description = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("description", "description", reader)
				
				2 -> parameter = idLabelParameterModelAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("parameter", "parameter", reader)
				
				// subView is the only optional field: an explicit null and an absent key both
				// leave it null, and neither raises an error.
				3 -> subView = nullableSubViewModelAdapter.fromJson(reader)
				
				4 -> title = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("title", "title", reader)
				
				-1 -> {
					// selectName does not consume an unmatched name, so both the name and its
					// value must be skipped to keep the reader lined up on the next key.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		
		reader.endObject()
		
		// Missing (not just explicit null) required properties.
		if (action == null) throw Util.missingProperty("action", "action", reader)
		if (description == null) throw Util.missingProperty("description", "description", reader)
		if (parameter == null) throw Util.missingProperty("parameter", "parameter", reader)
		if (title == null) throw Util.missingProperty("title", "title", reader)
		
		// Every required local is smart-cast to non-null here, because each null case threw above.
		return UserInputModel(
			action = action,
			description = description,
			parameter = parameter,
			subView = subView,
			title = title
		)
	}
	
	override fun toJson(writer: JsonWriter, value: UserInputModel?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		
		writer.beginObject()
		
		writer.name("action")
		stringAdapter.toJson(writer, value.action)
		
		writer.name("description")
		stringAdapter.toJson(writer, value.description)
		
		writer.name("parameter")
		idLabelParameterModelAdapter.toJson(writer, value.parameter)
		
		writer.name("subView")
		nullableSubViewModelAdapter.toJson(writer, value.subView)
		
		writer.name("title")
		stringAdapter.toJson(writer, value.title)
		
		writer.endObject()
	}
	
	/**
	 * Capacity 36 is the exact length: 21 characters for the prefix, 14 for UserInputModel and 1
	 * for the closing parenthesis.
	 */
	override fun toString(): String = buildString(36) {
		append("GeneratedJsonAdapter(").append("UserInputModel").append(')')
	}
}
