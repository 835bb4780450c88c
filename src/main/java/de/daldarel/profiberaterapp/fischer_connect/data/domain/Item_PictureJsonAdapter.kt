package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * ```
 * class Item_PictureJsonAdapter : JsonAdapter<Item.Picture> {
 * 	private val options: JsonReader.Options
 * 	private val itemIdAdapter: JsonAdapter<ItemId>
 * 	private val nullableItemIdAdapter: JsonAdapter<ItemId?>
 * 	private val nullableListOfValueAdapter: JsonAdapter<List<Value>?>
 * 	private val nullableVisibleAdapter: JsonAdapter<Visible?>
 * 	private val nullableAvailableAdapter: JsonAdapter<Available?>
 * 	private val displayNameAdapter: JsonAdapter<DisplayName>
 * 	constructor(moshi: Moshi)
 * 	fun fromJson(reader: JsonReader): Item.Picture
 * 	fun toJson(writer: JsonWriter, value_: Item.Picture?)
 * 	fun toString(): String
 * }
 * ```
 * ```
 * data class Item.Picture(
 *     val id: ItemId,
 *     val dependsOn: ItemId?,
 *     val hideForValues: List<Value>?,
 *     val showForValues: List<Value>?,
 *     val hiddenBy: ItemId?,
 *     val visible: Visible?,
 *     val available: Available?,
 *     val displayName: DisplayName
 * )
 * ```
 * @see Item
 * @see Item.Picture
 *
 * */
class Item_PictureJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Item.Picture>() {
	/**
	 * The position of each name here is the branch number matched in fromJson, so reordering or
	 * inserting a name means renumbering those branches too.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"id",
		"dependsOn",
		"hideForValues",
		"showForValues",
		"hiddenBy",
		"visible",
		"available",
		"displayName"
	)

	private val itemIdAdapter: JsonAdapter<ItemId> = moshi.adapter(
		ItemId::class.java,
		emptySet(),
		"id"
	)

	/**
	 * dependsOn and hiddenBy share this one adapter, since both hold an ItemId that may be null.
	 */
	private val nullableItemIdAdapter: JsonAdapter<ItemId?> = moshi.adapter(
		ItemId::class.java,
		emptySet(),
		"dependsOn"
	)

	private val nullableListOfValueAdapter: JsonAdapter<List<Value>?> = moshi.adapter(
		Types.newParameterizedType(
			List::class.java,
			Value::class.java
		),
		emptySet(),
		"hideForValues"
	)

	private val nullableVisibleAdapter: JsonAdapter<Visible?> = moshi.adapter(
		Visible::class.java,
		emptySet(),
		"visible"
	)

	private val nullableAvailableAdapter: JsonAdapter<Available?> = moshi.adapter(
		Available::class.java,
		emptySet(),
		"available"
	)

	private val displayNameAdapter: JsonAdapter<DisplayName> = moshi.adapter(
		DisplayName::class.java,
		emptySet(),
		"displayName"
	)

	/**
	 * Filled on the first read that needs defaults. Two threads may both look it up, which only
	 * repeats the same reflective lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<Item.Picture>? = null

	override fun fromJson(reader: JsonReader): Item.Picture {
		reader.beginObject()
		// Starts with every bit set. Bit n stands for constructor parameter n and stays set while
		// that parameter should take its default.
		var mask = -1

		var id: String? = null
		var dependsOn: String? = null
		var hideForValues: List<Value>? = null
		var showForValues: List<Value>? = null
		var hiddenBy: String? = null
		var visible: Visible? = null
		var available: Available? = null
		var displayName: String? = null

		while (reader.hasNext()) {
			// An unknown key gives -1. Its name and value are both skipped so the reader lands on
			// the next key.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					// The ItemId is kept as its unwrapped value and rewrapped at construction. An
					// explicit JSON null fails here at once, while an absent key fails later in
					// missingProperty.
					id = itemIdAdapter.fromJson(reader)?.value
					if (id == null) {
						throw unexpectedNull(
							"id",
							"id",
							reader
						)
					}
				}
				// Clearing bit 1 marks dependsOn as present even when its JSON value is null, so
				// that null is passed on instead of the default.
				1 -> {
					dependsOn = nullableItemIdAdapter.fromJson(reader)?.value
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000002.inv()
				}
				2 -> {
					hideForValues = nullableListOfValueAdapter.fromJson(reader)
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000004.inv()
				}
				3 -> {
					showForValues = nullableListOfValueAdapter.fromJson(reader)
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000008.inv()
				}
				4 -> {
					hiddenBy = nullableItemIdAdapter.fromJson(reader)?.value
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000010.inv()
				}
				5 -> {
					visible = nullableVisibleAdapter.fromJson(reader)
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000020.inv()
				}
				6 -> {
					available = nullableAvailableAdapter.fromJson(reader)
				}
				7 -> {
					displayName = displayNameAdapter.fromJson(reader)?.value
					if (displayName == null) {
						throw unexpectedNull(
							"displayName",
							"displayName",
							reader
						)
					}
				}
			}
		}
		reader.endObject()
		// -63 is -1 with bits 0x02 through 0x20 cleared (-1 - 62). It means dependsOn,
		// hideForValues, showForValues, hiddenBy and visible all appeared, so no default is
		// needed.
		if (mask == -63) {
			// All parameters with defaults are set, invoke the constructor directly
			return Item.Picture(
				id = id?.let { ItemId(it) } ?: throw missingProperty(
					"id",
					"id",
					reader
				),
				dependsOn = dependsOn?.let { ItemId(it) },
				hideForValues = hideForValues,
				showForValues = showForValues,
				hiddenBy = hiddenBy?.let { ItemId(it) },
				visible = visible,
				available = available,
				displayName = displayName?.let { DisplayName(it) } ?: throw missingProperty(
					"displayName",
					"displayName",
					reader
				)
			)
		} else {
			// Reflectively invoke the synthetic defaults constructor
			@Suppress("UNCHECKED_CAST")
			val localConstructor = this.constructorRef ?: Item.Picture::class.java.getDeclaredConstructor(
                ItemId::class.java,
                ItemId::class.java, List::class.java,
                List::class.java, ItemId::class.java,
                Visible::class.java,
                Available::class.java,
                DisplayName::class.java, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
			).also { this.constructorRef = it }
			// The synthetic constructor takes the eight properties, then the mask whose set bits
			// select defaults, then a null marker. The types in the lookup above must follow this
			// order.
			return localConstructor.newInstance(
				id?.let { ItemId(it) } ?: throw missingProperty(
					"id",
					"id",
					reader
				),// id
				dependsOn?.let { ItemId(it) },// dependsOn
				hideForValues,// hideForValues
				showForValues,// showForValues
				hiddenBy?.let { ItemId(it) },// hiddenBy
				visible,// visible
				available,// available
				displayName?.let { DisplayName(it) } ?: throw missingProperty(
					"displayName",
					"displayName",
					reader
				),// displayName
				mask,// mask_0
				null// DefaultConstructorMarker
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: Item.Picture?) {
		// Null is rejected here rather than written as JSON null. Callers that need null output
		// wrap this adapter with nullSafe().
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		// Null properties are still handed to their adapters. The writer's serializeNulls setting
		// decides whether those pairs appear.
		writer.name("id")
		itemIdAdapter.toJson(writer, value_.id)
		writer.name("dependsOn")
		nullableItemIdAdapter.toJson(writer, value_.dependsOn)
		writer.name("hideForValues")
		nullableListOfValueAdapter.toJson(writer, value_.hideForValues)
		writer.name("showForValues")
		nullableListOfValueAdapter.toJson(writer, value_.showForValues)
		writer.name("hiddenBy")
		nullableItemIdAdapter.toJson(writer, value_.hiddenBy)
		writer.name("visible")
		nullableVisibleAdapter.toJson(writer, value_.visible)
		writer.name("available")
		nullableAvailableAdapter.toJson(writer, value_.available)
		writer.name("displayName")
		displayNameAdapter.toJson(writer, value_.displayName)
		writer.endObject()
	}

	/**
	 * 34 is the exact length of "GeneratedJsonAdapter(Item.Picture)": 21 + 12 + 1.
	 */
	override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(")
		append("Item.Picture")
		append(')')
	}
}
