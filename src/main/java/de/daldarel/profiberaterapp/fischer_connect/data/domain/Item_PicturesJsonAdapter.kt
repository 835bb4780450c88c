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
 * class Item_PicturesJsonAdapter: JsonAdapter<Item.Pictures> {
 * 	private val options: JsonReader.Options
 * 	private val itemIdAdapter: JsonAdapter<ItemId>
 * 	private val displayNameAdapter: JsonAdapter<DisplayName>
 * 	private val nullableItemIdAdapter: JsonAdapter<ItemId?>
 * 	private val nullableListOfValueAdapter: JsonAdapter<List<Value>?>
 * 	private val nullableVisibleAdapter: JsonAdapter<Visible?>
 * 	private val nullableListOfPictureNumberAdapter: JsonAdapter<List<PictureNumber>?>
 * 	constructor(moshi: Moshi)
 * 	fun fromJson(reader: JsonReader): Item.Pictures
 * 	fun toJson(writer: JsonWriter, value_: Item.Pictures?)
 * 	fun toString(): String
 * }
 * ```
 * ```
 * data class Item.Pictures(
 *     val id: ItemId,
 *     val displayName: DisplayName,
 *     val dependsOn: ItemId?,
 *     val hideForValues: List<Value>?,
 *     val showForValues: List<Value>?,
 *     val hiddenBy: ItemId?,
 *     val visible: Visible?,
 *     val pictureNumbers: List<PictureNumber>?
 * )
 * ```
 * @see Item
 * @see Item.Pictures
 *
 * */
class Item_PicturesJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Item.Pictures>() {
	/**
	 * The position of each name is the branch number in fromJson. Here displayName comes second,
	 * so the numbering differs from the single-picture adapter.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of(
		"id",
		"displayName",
		"dependsOn",
		"hideForValues",
		"showForValues",
		"hiddenBy",
		"visible",
		"pictureNumbers"
	)

	private val itemIdAdapter: JsonAdapter<ItemId> = moshi.adapter(
		ItemId::class.java,
		emptySet(),
		"id"
	)

	private val displayNameAdapter: JsonAdapter<DisplayName> = moshi.adapter(
		DisplayName::class.java,
		emptySet(),
		"displayName"
	)

	/**
	 * dependsOn and hiddenBy share this adapter.
	 */
	private val nullableItemIdAdapter: JsonAdapter<ItemId?> = moshi.adapter(
		ItemId::class.java,
		emptySet(),
		"dependsOn"
	)

	/**
	 * hideForValues and showForValues share this adapter for a nullable list of Value.
	 */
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

	private val nullableListOfPictureNumberAdapter: JsonAdapter<List<PictureNumber>?> = moshi.adapter(
		Types.newParameterizedType(
			List::class.java,
			PictureNumber::class.java
		),
		emptySet(),
		"pictureNumbers"
	)

	/**
	 * Filled the first time the defaults constructor is needed. A concurrent first use only
	 * repeats the same lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<Item.Pictures>? = null

	override fun fromJson(reader: JsonReader): Item.Pictures {
		reader.beginObject()
		// All bits start set. Bit n matches constructor parameter n, so dependsOn, the third
		// parameter, is bit 0x04.
		var mask = -1

		var id: String? = null
		var displayName: String? = null
		var dependsOn: String? = null
		var hideForValues: List<Value>? = null
		var showForValues: List<Value>? = null
		var hiddenBy: String? = null
		var visible: Visible? = null
		var pictureNumbers: List<PictureNumber>? = null

		while (reader.hasNext()) {
			// An unrecognised key returns -1, and both its name and value are skipped.
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					// An explicit null for id or displayName throws here. A key that never appears
					// throws only after the object ends, via missingProperty.
					id = itemIdAdapter.fromJson(reader)?.value
					if (id == null) {
						throw unexpectedNull(
							"id",
							"id",
							reader
						)
					}
				}
				1 -> {
					displayName = displayNameAdapter.fromJson(reader)?.value
					if (displayName == null) {
						throw unexpectedNull(
							"displayName",
							"displayName",
							reader
						)
					}
				}
				// Clearing bit 2 records that dependsOn was present, so a JSON null overrides any
				// default.
				2 -> {
					dependsOn = nullableItemIdAdapter.fromJson(reader)?.value
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000004.inv()
				}
				3 -> {
					hideForValues = nullableListOfValueAdapter.fromJson(reader)
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000008.inv()
				}
				4 -> {
					showForValues = nullableListOfValueAdapter.fromJson(reader)
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000010.inv()
				}
				5 -> {
					hiddenBy = nullableItemIdAdapter.fromJson(reader)?.value
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000020.inv()
				}
				6 -> {
					visible = nullableVisibleAdapter.fromJson(reader)
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000040.inv()
				}
				// Bit 0x80 is the last tracked bit, matching pictureNumbers as the eighth
				// parameter.
				7 -> {
					pictureNumbers = nullableListOfPictureNumberAdapter.fromJson(reader)
					// This property is nullable, but if it's missing we still assign
					// null, this is indistinguishable from null for Kotlin
					mask = mask and 0x00000080.inv()
				}
			}
		}
		reader.endObject()
		// -253 is -1 with bits 0x04 through 0x80 cleared (-1 - 252). It holds only when all six
		// nullable keys were present, letting the plain constructor run.
		if (mask == -253) {
			// All parameters with defaults are set, invoke the constructor directly
			return Item.Pictures(
				id = id?.let { ItemId(it) } ?: throw missingProperty(
					"id",
					"id",
					reader
				),
				displayName = displayName?.let { DisplayName(it) } ?: throw missingProperty(
					"displayName",
					"displayName",
					reader
				),
				dependsOn = dependsOn?.let { ItemId(it) },
				hideForValues = hideForValues,
				showForValues = showForValues,
				hiddenBy = hiddenBy?.let { ItemId(it) },
				visible = visible,
				pictureNumbers = pictureNumbers
			)
		} else {
			// Reflectively invoke the synthetic defaults constructor
			@Suppress("UNCHECKED_CAST")
			val localConstructor = this.constructorRef ?: Item.Pictures::class.java.getDeclaredConstructor(
                ItemId::class.java,
                DisplayName::class.java, ItemId::class.java,
                List::class.java,
                List::class.java,
                ItemId::class.java,
                Visible::class.java,
                List::class.java, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
			).also { this.constructorRef = it }
			// Arguments follow the declared parameter order, then the mask (set bits mean "use
			// default"), then a null marker. The lookup's type list must match this order.
			return localConstructor.newInstance(
				id?.let { ItemId(it) } ?: throw missingProperty(
					"id",
					"id",
					reader
				),// id
				displayName?.let { DisplayName(it) } ?: throw missingProperty(
					"displayName",
					"displayName",
					reader
				),// displayName
				dependsOn?.let { ItemId(it) },// dependsOn
				hideForValues,// hideForValues
				showForValues,// showForValues
				hiddenBy?.let { ItemId(it) },// hiddenBy
				visible,// visible
				pictureNumbers,// pictureNumbers
				mask,// mask_0
				null// DefaultConstructorMarker
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: Item.Pictures?) {
		// A null value is refused instead of producing JSON null. Wrap with nullSafe() to allow
		// it.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		// Keys are written in constructor order. Nulls go to their adapters, and the writer's
		// serializeNulls setting decides whether they appear.
		writer.name("id")
		itemIdAdapter.toJson(writer, value_.id)
		writer.name("displayName")
		displayNameAdapter.toJson(writer, value_.displayName)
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
		writer.name("pictureNumbers")
		nullableListOfPictureNumberAdapter.toJson(writer, value_.pictureNumbers)
		writer.endObject()
	}

	/**
	 * 35 is the exact length of "GeneratedJsonAdapter(Item.Pictures)": 21 + 13 + 1.
	 */
	override fun toString(): String = buildString(35) {
		append("GeneratedJsonAdapter(")
		append("Item.Pictures")
		append(')')
	}
}
