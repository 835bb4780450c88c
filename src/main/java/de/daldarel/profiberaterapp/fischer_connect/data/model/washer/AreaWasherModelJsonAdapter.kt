/*
 * Reads and writes AreaWasherModel as a JSON object with five required keys: two ids, two names
 * and a nested washer. fromJson buffers each matched value in a nullable local. This separates an
 * explicit null, which fails at once, from a key that never appears, which fails after endObject.
 * Keys not listed in options are discarded, a duplicate key overwrites the earlier value, and
 * toJson emits the keys in the same order as options.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model.washer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated adapter for AreaWasherModel.
 *
 * Behavior:
 *  - All fields are required.
 *  - Explicit `null` or missing properties raise a JsonDataException instead of a Kotlin NPE.
 */
class AreaWasherModelJsonAdapter(
	moshi: Moshi
) : JsonAdapter<AreaWasherModel>() {
	
	private val options: JsonReader.Options =
		JsonReader.Options.of(
			"areaId",
			"areaName",
			"siteId",
			"siteName",
			"washer"
		)
	
	/**
	 * longAdapter is reused for areaId and siteId, and stringAdapter for areaName and siteName, so
	 * the when branches share delegates by type.
	 */
	private val longAdapter: JsonAdapter<Long> =
		moshi.adapter(Long::class.java, emptySet(), "areaId")
	
	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "areaName")
	
	private val washerModelAdapter: JsonAdapter<WasherModel> =
		moshi.adapter(WasherModel::class.java, emptySet(), "washer")
	
	override fun fromJson(reader: JsonReader): AreaWasherModel {
		reader.beginObject()
		
		var areaId: Long? = null
		var areaName: String? = null
		var siteId: Long? = null
		var siteName: String? = null
		var washer: WasherModel? = null
		
		while (reader.hasNext()) {
			// Branch numbers follow the order in options. For example, the key siteId gives index
			// 2 and is read with longAdapter.
			when (reader.selectName(options)) {
				0 -> areaId = longAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("areaId", "areaId", reader)
				
				1 -> areaName = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("areaName", "areaName", reader)
				
				2 -> siteId = longAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("siteId", "siteId", reader)
				
				3 -> siteName = stringAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("siteName", "siteName", reader)
				
				4 -> washer = washerModelAdapter.fromJson(reader)
					?: throw Util.unexpectedNull("washer", "washer", reader)
				
				-1 -> {  // unknown name → skip
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		
		// endObject runs only after the loop has drained every key, so the missing-property checks
		// below see the whole object.
		reader.endObject()
		
		// Missing properties (i.e., not present at all in the JSON).
		if (areaId == null) throw Util.missingProperty("areaId", "areaId", reader)
		if (areaName == null) throw Util.missingProperty("areaName", "areaName", reader)
		if (siteId == null) throw Util.missingProperty("siteId", "siteId", reader)
		if (siteName == null) throw Util.missingProperty("siteName", "siteName", reader)
		if (washer == null) throw Util.missingProperty("washer", "washer", reader)
		
		// Each local is smart-cast to non-null here, because every null case threw above.
		return AreaWasherModel(
			areaId = areaId,
			areaName = areaName,
			siteId = siteId,
			siteName = siteName,
			washer = washer
		)
	}
	
	override fun toJson(writer: JsonWriter, value: AreaWasherModel?) {
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		
		writer.beginObject()
		
		writer.name("areaId")
		longAdapter.toJson(writer, value.areaId)
		
		writer.name("areaName")
		stringAdapter.toJson(writer, value.areaName)
		
		writer.name("siteId")
		longAdapter.toJson(writer, value.siteId)
		
		writer.name("siteName")
		stringAdapter.toJson(writer, value.siteName)
		
		writer.name("washer")
		washerModelAdapter.toJson(writer, value.washer)
		
		writer.endObject()
	}
	
	/**
	 * 37 is the exact length: 21 characters for the prefix, 15 for AreaWasherModel and 1 for the
	 * closing parenthesis.
	 */
	override fun toString(): String = buildString(37) {
		append("GeneratedJsonAdapter(").append("AreaWasherModel").append(')')
	}
}
