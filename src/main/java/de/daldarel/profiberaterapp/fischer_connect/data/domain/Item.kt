/*
 * Defines a sealed family of item records. Each record has an id, optional links to other item
 * ids, value lists that control showing or hiding, and a visibility field, plus data specific to
 * its kind, such as display names, an image URL or parameter settings. ItemType names each kind,
 * and its JSON adapter is given Default as the fallback for unknown names. Every subtype writes
 * itself to a Parcel by hand and reads itself back through its CREATOR companion, so the field
 * order in writeToParcel and createFromParcel must stay identical. Nullable fields are preceded by
 * a 1/0 presence int, and lists are preceded by a presence int and their size.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.util.moshi.adapters.CustomEnumJsonAdapter
import kotlinx.parcelize.parcelableCreator

/**
 * Root of the hierarchy. Subclasses pass only type and id to this constructor and redeclare the
 * other properties as overrides, so reads of dependsOn, hideForValues, showForValues, hiddenBy and
 * visible return the subclass values, not the base defaults. The base class implements no
 * Parcelable members, so each subtype supplies describeContents, writeToParcel and a CREATOR.
 */
sealed class Item(

	@Json(name = "type") val type: ItemType,

	open val id: ItemId,

	open val dependsOn: ItemId? = null,

	open val hideForValues: List<Value>? = null,

	open val showForValues: List<Value>? = null,

	open val hiddenBy: ItemId? = null,

	open val visible: Visible? = Visible(true),

) : Parcelable {
	// Only parameters carry a value; every other item is returned unchanged.
	fun copyValue(value: Value?): Item = if (this is Parameter) copy(value = value) else this

	/**
	 * Names each kind of item. Each Item subtype passes its matching constant to the base
	 * constructor. Default is used both by the Default subtype and as the JSON fallback below.
	 */
	enum class ItemType {
		Hint,
		Image,
		Parameter,
		Pdf,
		Picture,
		Pictures,
		Signature,
		Table,
		Title,
		Default;
		companion object {
			/**
			 * Adapter for ItemType, configured through withUnknownFallback so that Default is the
			 * value for type names that match no constant.
			 */
			val ADAPTER = CustomEnumJsonAdapter.create(ItemType::class.java)
				.withUnknownFallback(ItemType.Default)
		}
	}

	/**
	 * Item whose only data of its own is an optional display name. Hint is the one subtype whose
	 * displayName may be null, so that field is parceled with a presence flag right after id.
	 */
	@JsonClass(generateAdapter = true)
	data class Hint(
		override val id: ItemId,
		val displayName: DisplayName?,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(true),
	) : Item(ItemType.Hint, id = id) {
		/**
		 * Reads fields in exactly the order writeToParcel writes them: id first, then, for each
		 * nullable field, a presence int that is 0 for null, followed by the value. For lists, a
		 * second int gives the element count, and List(count) builds the list. Example: id, 0, 0,
		 * 1, 2, a, b, 0, 0, 1, v decodes to no displayName or dependsOn, hideForValues [a, b], no
		 * showForValues or hiddenBy, and visible v.
		 */
		companion object CREATOR : Parcelable.Creator<Hint> {
			override fun createFromParcel(parcel: Parcel) =
				Hint(
					id = ItemId.CREATOR.createFromParcel(parcel),
					displayName = if (parcel.readInt() != 0) parcelableCreator<DisplayName>().createFromParcel(parcel) else null,
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
				)

			/**
			 * Required by Parcelable.Creator for typed arrays; every slot starts as null.
			 */
			override fun newArray(size: Int): Array<Hint?> = arrayOfNulls(size)
		}
		/**
		 * 0 means no special contents, such as file descriptors, are flagged.
		 */
		override fun describeContents(): Int = 0

		/**
		 * Each nullable field follows the pattern x?.let { writeInt(1); write x } ?: writeInt(0).
		 * The elvis branch runs only when x is null, because the let block ends in writeToParcel,
		 * which returns Unit and never null. A null field costs one int and is read back as null.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			displayName?.let {
				out.writeInt(1)
				displayName.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			// A list is written as flag 1, its size, then each element in order. An empty list
			// writes 1, 0 and comes back as an empty list, which stays distinct from null, since
			// null writes only 0.
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			// A null visible is written as 0 and CREATOR passes null explicitly, so parceling
			// keeps null instead of restoring the Visible(true) default.
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)

			} ?: out.writeInt(0)
		}
	}


	/**
	 * Item whose own data is a non-null ImageUrl.
	 */
	data class Image(
		override val id: ItemId,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(true),
		val url: ImageUrl,
	) : Item(ItemType.Image, id = id) {
		/**
		 * Same layout as Hint without displayName: id, flagged dependsOn, the two flagged lists,
		 * flagged hiddenBy and visible, then url.
		 */
		companion object CREATOR : Parcelable.Creator<Image> {
			override fun createFromParcel(parcel: Parcel) =
				Image(
					id = ItemId.CREATOR.createFromParcel(parcel),
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
					url = ImageUrl.CREATOR.createFromParcel(parcel),
				)

			override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
		}
		override fun describeContents(): Int = 0

		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)

			} ?: out.writeInt(0)
			// url has no presence flag because it is non-null. It must stay last to match the read
			// order in CREATOR.
			url.writeToParcel(out, flags)
		}
	}

	/**
	 * Item with no data of its own. Unlike the other subtypes, its visible defaults to
	 * Visible(false) when the constructor gets no value.
	 */
	data class Default(
		override val id: ItemId,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(false),
	) : Item(ItemType.Default, id = id) {
		/**
		 * Reads the shared fields in the same order as Image, minus url. Because visible is passed
		 * explicitly, a parceled null stays null and does not become Visible(false).
		 */
		companion object CREATOR : Parcelable.Creator<Default> {
			override fun createFromParcel(parcel: Parcel): Default {
				return Default(
					id = ItemId.CREATOR.createFromParcel(parcel),
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null
				)
			}

			override fun newArray(size: Int): Array<Default?> = arrayOfNulls(size)
		}
		override fun describeContents(): Int = 0
		/**
		 * Writes id, then dependsOn, hideForValues, showForValues, hiddenBy and visible, each
		 * behind a 1/0 flag. CREATOR reads them in this same order.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)

			} ?: out.writeInt(0)
		}
	}

	/**
	 * Item carrying a value and its settings: data type, display name, dimension, units, editing
	 * and print options, and enum choices. value and values are var, so they can change on an
	 * existing instance, while copyValue builds a new instance instead. visible defaults to null
	 * here rather than Visible(true).
	 */
	@JsonClass(generateAdapter = true)
	data class Parameter(
		override val id: ItemId,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		val autoCorrectEnabled: AutoCorrectEnabled? = null,
		val dataType: DataType,
		val displayName: DisplayName,
		val dimension: Dimension? = null,
		val editable: Editable = Editable(true),
		val enumValues: List<EnumValue>? = null,
		val imperialEnumValues: List<EnumValue>? = null,
		val metricalEnumValues: List<EnumValue>? = null,
		val printable: Printable? = null,
		val systemUnit: SystemUnit? = null,
		val temperatureUnit: TemperatureUnit? = null,
		var value: Value? = null,
		var values: List<Value>? = null,
		override val visible: Visible? = null,
	) : Item(ItemType.Parameter, id = id) {

		/**
		 * Pair of unit strings, one metrical and one imperial, parceled as two strings in field
		 * order.
		 */
		data class SystemUnit(
			val metrical: String,
			val imperial: String,
		): Parcelable {
			/**
			 * Reads metrical, then imperial, matching writeToParcel.
			 */
			companion object CREATOR : Parcelable.Creator<SystemUnit> {
				override fun createFromParcel(parcel: Parcel): SystemUnit {
					return SystemUnit(
						metrical = parcel.readString(),
						imperial = parcel.readString()
					)
				}

				override fun newArray(size: Int): Array<SystemUnit?> = arrayOfNulls(size)
			}
			override fun describeContents(): Int = 0

			override fun writeToParcel(out: Parcel, flags: Int) {
				out.writeString(metrical)
				out.writeString(imperial)
			}

		}

		/**
		 * Pair of unit strings for centigrade and fahrenheit, parceled the same way as SystemUnit.
		 */
		data class TemperatureUnit(
			val centigrade: String,
			val fahrenheit: String,
		): Parcelable {
			companion object CREATOR : Parcelable.Creator<TemperatureUnit> {
				override fun createFromParcel(parcel: Parcel): TemperatureUnit {
					return TemperatureUnit(
						centigrade = parcel.readString(),
						fahrenheit =  parcel.readString()
					)
				}

				override fun newArray(size: Int): Array<TemperatureUnit?> = arrayOfNulls(size)
			}
			override fun describeContents(): Int = 0

			override fun writeToParcel(out: Parcel, flags: Int) {
				out.writeString(centigrade)
				out.writeString(fahrenheit)
			}
		}

		/**
		 * Gives visible when it is set and true otherwise, so a null visibility counts as visible.
		 */
		val isVisible get() = visible ?: true
		/**
		 * Reads the 19 fields in constructor order, which is also the write order. displayName and
		 * editable are non-null and are read without a flag. dataType is read as a string and
		 * turned back into a constant by DataType.valueOf from the name written by dataType.name.
		 * Example: with every nullable field null, the parcel holds id, five 0 flags, the dataType
		 * name, displayName, 0, editable, then nine 0 flags.
		 */
		companion object CREATOR : Parcelable.Creator<Parameter> {
			override fun createFromParcel(parcel: Parcel) =
				Parameter(
					id = ItemId.CREATOR.createFromParcel(parcel),
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					autoCorrectEnabled = if (parcel.readInt() != 0) parcelableCreator<AutoCorrectEnabled>().createFromParcel(parcel) else null,
					dataType = DataType.valueOf(parcel.readString()),
					displayName = parcelableCreator<DisplayName>().createFromParcel(parcel),
					dimension = if (parcel.readInt() != 0) parcelableCreator<Dimension>().createFromParcel(parcel) else null,
					editable = parcelableCreator<Editable>().createFromParcel(parcel),
					enumValues = if (parcel.readInt() != 0) List(parcel.readInt()) { parcelableCreator<EnumValue>().createFromParcel(parcel) } else null,
					imperialEnumValues = if (parcel.readInt() != 0) List(parcel.readInt()) {  parcelableCreator<EnumValue>().createFromParcel(parcel) } else null,
					metricalEnumValues = if (parcel.readInt() != 0) List(parcel.readInt()) {  parcelableCreator<EnumValue>().createFromParcel(parcel) } else null,
					printable = if (parcel.readInt() != 0) parcelableCreator<Printable>().createFromParcel(parcel) else null,
					systemUnit = if (parcel.readInt() != 0) SystemUnit.CREATOR.createFromParcel(parcel) else null,
					temperatureUnit = if (parcel.readInt() != 0) TemperatureUnit.CREATOR.createFromParcel(parcel) else null,
					value = if (parcel.readInt() != 0) Value.CREATOR.createFromParcel(parcel) else null,
					values =  if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
				)

			override fun newArray(size: Int): Array<Parameter?> = arrayOfNulls(size)
		}
		override fun describeContents(): Int = 0

		/**
		 * Writes the fields in constructor order. The parcel carries no field tags, so any added
		 * or moved field must be changed here and in CREATOR together; otherwise every later read
		 * is shifted.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			// Uses the let parameter it instead of the property name; either way, the flag is 1
			// only for a non-null value.
			autoCorrectEnabled?.let {
				out.writeInt(1)
				it.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			// Written as the constant's name and read back by name in CREATOR.
			out.writeString(dataType.name)
			// displayName here, and editable below, are non-null, so they are written with no
			// presence flag.
			displayName.writeToParcel(out, flags)
			dimension?.let {
				out.writeInt(1)
				it.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			editable.writeToParcel(out, flags)
			enumValues?.let {
				out.writeInt(1)
				out.writeInt(enumValues.size)
				enumValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			imperialEnumValues?.let {
				out.writeInt(1)
				out.writeInt(imperialEnumValues.size)
				imperialEnumValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			metricalEnumValues?.let {
				out.writeInt(1)
				out.writeInt(metricalEnumValues.size)
				metricalEnumValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			printable?.let {
				out.writeInt(1)
				it.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			systemUnit?.let {
				out.writeInt(1)
				it.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			temperatureUnit?.let {
				out.writeInt(1)
				it.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			// The current value, the field that copyValue replaces. It is flagged like the other
			// nullable fields.
			value?.let {
				out.writeInt(1)
				it.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			values?.let {
				out.writeInt(1)
				// values is a var, so Kotlin does not smart-cast it inside let, hence the !! on
				// each use.
				out.writeInt(values!!.size)
				values!!.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			// Parameter's visible defaults to null, so with the default value this writes only 0.
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)

			} ?: out.writeInt(0)
		}
	}

	/**
	 * Item with a required display name and an optional list of PictureNumber entries.
	 */
	@JsonClass(generateAdapter = true)
	data class Pictures(
		override val id: ItemId,
		val displayName: DisplayName,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(true),
		val pictureNumbers: List<PictureNumber>? = null,
	) : Item(ItemType.Pictures, id = id) {
		/**
		 * Order: id, unflagged displayName, the shared flagged fields, then pictureNumbers as
		 * flag, count and elements.
		 */
		companion object CREATOR : Parcelable.Creator<Pictures> {
			override fun createFromParcel(parcel: Parcel) =
				Pictures(
					id = ItemId.CREATOR.createFromParcel(parcel),
					displayName = parcelableCreator<DisplayName>().createFromParcel(parcel),
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
					pictureNumbers = if (parcel.readInt() != 0) List(parcel.readInt()) { parcelableCreator<PictureNumber>().createFromParcel(parcel) } else null,
				)

			override fun newArray(size: Int): Array<Pictures?> = arrayOfNulls(size)
		}
		override fun describeContents(): Int = 0
		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			// displayName comes second and unflagged, because it is non-null. CREATOR reads it in
			// the same place.
			displayName.writeToParcel(out, flags)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)

			} ?: out.writeInt(0)
			// pictureNumbers is last: an empty list writes 1, 0, while null writes only 0.
			pictureNumbers?.let {
				out.writeInt(1)
				out.writeInt(pictureNumbers.size)
				pictureNumbers.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
		}
	}
	/**
	 * Item with an optional Available value and a required display name. Picture, Pdf and
	 * Signature hold the same fields, and Picture and Pdf share one parcel layout.
	 */
	@JsonClass(generateAdapter = true)
	data class Picture(
		override val id: ItemId,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(true),
		val available: Available?,
		val displayName: DisplayName,
	) : Item(ItemType.Picture, id = id) {
		/**
		 * Reads the shared fields, then available behind a flag, then displayName with no flag,
		 * matching writeToParcel.
		 */
		companion object CREATOR : Parcelable.Creator<Picture> {
			override fun createFromParcel(parcel: Parcel) =
				Picture(
					id = ItemId.CREATOR.createFromParcel(parcel),
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
					available = if (parcel.readInt() != 0) parcelableCreator<Available>().createFromParcel(parcel) else null,
					displayName = parcelableCreator<DisplayName>().createFromParcel(parcel),
				)

			override fun newArray(size: Int): Array<Picture?> = arrayOfNulls(size)
		}
		override fun describeContents(): Int = 0

		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)

			} ?: out.writeInt(0)
			// available is nullable and flagged. The displayName written after it is required and
			// unflagged, and both stay at the end in this order.
			available?.let {
				out.writeInt(1)
				available.writeToParcel(out, flags)

			} ?: out.writeInt(0)
			displayName.writeToParcel(out, flags)
		}

	}
	/**
	 * Same fields and parcel layout as Picture; only the ItemType passed to the base differs.
	 */
	data class Pdf(
		override val id: ItemId,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(true),
		val available: Available?,
		val displayName: DisplayName,
	) : Item(ItemType.Pdf, id = id) {

		/**
		 * Read order: id, flagged dependsOn, the flagged lists, flagged hiddenBy and visible,
		 * flagged available, then displayName.
		 */
		companion object CREATOR : Parcelable.Creator<Pdf> {
			override fun createFromParcel(parcel: Parcel) =
				Pdf(
					id = ItemId.CREATOR.createFromParcel(parcel),
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
					available = if (parcel.readInt() != 0) parcelableCreator<Available>().createFromParcel(parcel) else null,
					displayName = parcelableCreator<DisplayName>().createFromParcel(parcel)
				)

			override fun newArray(size: Int): Array<Pdf?> = arrayOfNulls(size)
		}
		override fun describeContents(): Int = 0

		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			available?.let {
				out.writeInt(1)
				available.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			// displayName is required, so it is written without a flag and last, matching CREATOR.
			this.displayName.writeToParcel(out, flags)
		}
	}
	/**
	 * Same fields as Picture and Pdf, but id is the third constructor parameter. Both parcel
	 * methods follow that order, so a Signature parcel begins with the dependsOn flag rather than
	 * with id.
	 */
	@JsonClass(generateAdapter = true)
	data class Signature(
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val id: ItemId,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(true),
		val available: Available?,
		val displayName: DisplayName,
	) : Item(ItemType.Signature, id = id) {
		/**
		 * Reads dependsOn and hideForValues before id, mirroring writeToParcel. Example: no
		 * dependsOn and hideForValues [a] gives 0, 1, 1, a, then id.
		 */
		companion object  CREATOR : Parcelable.Creator<Signature> {
			override fun createFromParcel(parcel: Parcel) =
				Signature(
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					id = ItemId.CREATOR.createFromParcel(parcel),
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
					available = if (parcel.readInt() != 0) parcelableCreator<Available>().createFromParcel(parcel) else null,
					displayName = parcelableCreator<DisplayName>().createFromParcel(parcel)
				)

			override fun newArray(size: Int): Array<Signature?> = arrayOfNulls(size)
		}
		override fun describeContents(): Int  = 0

		/**
		 * Starts with the dependsOn flag, not with id as the other subtypes do.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			// id sits after the two flagged fields here, and CREATOR expects it there.
			id.writeToParcel(out, flags)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			available?.let {
				out.writeInt(1)
				available.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			displayName.writeToParcel(out, flags)
		}
	}

	/**
	 * Item whose own data is a required display name.
	 */
	@JsonClass(generateAdapter = true)
	data class Title(
		override val id: ItemId,
		override val dependsOn: ItemId? = null,
		override val hideForValues: List<Value>? = null,
		override val showForValues: List<Value>? = null,
		override val hiddenBy: ItemId? = null,
		override val visible: Visible? = Visible(true),
		val displayName: DisplayName,
	) : Item(ItemType.Title, id = id) {

		/**
		 * Reads id, the flagged shared fields, then displayName, matching writeToParcel.
		 */
		companion object CREATOR : Parcelable.Creator<Title> {
			override fun createFromParcel(parcel: Parcel) =
				Title(
					id = ItemId.CREATOR.createFromParcel(parcel),
					dependsOn = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					hideForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					showForValues = if (parcel.readInt() != 0) List(parcel.readInt()) { Value.CREATOR.createFromParcel(parcel) } else null,
					hiddenBy = if (parcel.readInt() != 0) ItemId.CREATOR.createFromParcel(parcel) else null,
					visible = if (parcel.readInt() != 0) Visible.CREATOR.createFromParcel(parcel) else null,
					displayName = parcelableCreator<DisplayName>().createFromParcel(parcel)
				)

			override fun newArray(size: Int): Array<Title?>  = arrayOfNulls(size)
		}

		override fun describeContents(): Int = 0

		override fun writeToParcel(out: Parcel, flags: Int) {
			id.writeToParcel(out, flags)
			dependsOn?.let {
				out.writeInt(1)
				dependsOn.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			hideForValues?.let {
				out.writeInt(1)
				out.writeInt(hideForValues.size)
				hideForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			showForValues?.let {
				out.writeInt(1)
				out.writeInt(showForValues.size)
				showForValues.forEach {
					it.writeToParcel(out, flags)
				}
			} ?: out.writeInt(0)
			hiddenBy?.let {
				out.writeInt(1)
				hiddenBy.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			visible?.let {
				out.writeInt(1)
				visible.writeToParcel(out, flags)
			} ?: out.writeInt(0)
			// displayName is last and unflagged, mirroring CREATOR.
			displayName.writeToParcel(out, flags)
		}
	}

}
