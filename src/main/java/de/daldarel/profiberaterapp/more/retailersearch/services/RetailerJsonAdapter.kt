/*
 * Converts Retailer objects to and from JSON objects with capitalised keys using Moshi, delegating
 * each field to an adapter obtained from the Moshi instance at construction. fromJson reads keys
 * in any order into locals, rejects explicit nulls for required fields and throws for missing
 * ones. It then builds Retailer through the plain constructor, or, when Contact was absent,
 * through the reflective default-argument constructor cached in constructorRef. PartnerType and
 * isSelected are assigned after construction, keeping the object's own values when their keys are
 * missing, and toJson writes all nine keys in a fixed order.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RetailerJsonAdapter(moshi: Moshi) : JsonAdapter<Retailer>() {
    /**
     * Key order here defines the indices returned by selectName, which the when branches in
     * fromJson rely on; reordering this list without the branches would route values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("RetailerId", "Names",
            "Address", "Contact", "Distance", "Unit", "RetailerTypeList", "PartnerType", "isSelected")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "retailerId")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "names")

    private val addressAdapter: JsonAdapter<Address> = moshi.adapter(Address::class.java,
            emptySet(), "address")

    private val contactAdapter: JsonAdapter<Contact> = moshi.adapter(Contact::class.java,
            emptySet(), "contact")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "distance")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "unit")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isSelected")

    @Volatile
    private var constructorRef: Constructor<Retailer>? = null

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Retailer").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Retailer {
        var retailerId: String? = null
        var names: List<String>? = null
        var address: Address? = null
        var contact: Contact? = null
        var distance: Double? = null
        var unit: String? = null
        var retailerTypeList: List<String>? = null
        var isSelected: Boolean? = null
        var partnerType: String? = null
        // _set is the default mask passed to the reflective constructor, starting at -1 with every
        // bit set; _set1 only records whether PartnerType appeared, since that property is set
        // outside the constructor.
        var _set = -1
        var _set1 = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null for a required field fails at once with unexpectedNull, while a
                    // missing key fails only after the whole object is read, with missingProperty.
                    retailerId = stringAdapter.fromJson(reader)
                    if (retailerId == null) {
                        throw Util.unexpectedNull("retailerId", "RetailerId", reader)
                    }
                    continue
                }
                1 -> {
                    names = listOfStringAdapter.fromJson(reader)
                    if (names == null) {
                        throw Util.unexpectedNull("names", "Names", reader)
                    }
                    continue
                }
                2 -> {
                    address = addressAdapter.fromJson(reader)
                    if (address == null) {
                        throw Util.unexpectedNull("address", "Address", reader)
                    }
                    continue
                }
                3 -> {
                    contact = contactAdapter.fromJson(reader)
                    if (contact == null) {
                        throw Util.unexpectedNull("contact", "Contact", reader)
                    }
                    // clears the default bit of contact
                    _set = _set and 8.inv()
                    continue
                }
                4 -> {
                    // Distance and Unit accept JSON null, so they stay null both when null and
                    // when absent.
                    distance = nullableDoubleAdapter.fromJson(reader)
                    continue
                }
                5 -> {
                    unit = nullableStringAdapter.fromJson(reader)
                    // Not affecting _set
                    continue
                }
                6 -> {
                    retailerTypeList = listOfStringAdapter.fromJson(reader)
                    if (retailerTypeList == null) {
                        throw Util.unexpectedNull("retailerTypeList", "RetailerTypeList",
                                reader)
                    }
                    continue
                }
                7 -> {
                    // Unlike the other fields, an explicit null here still counts as present, so
                    // it later overwrites the Retailer's own partnerType.
                    partnerType = nullableStringAdapter.fromJson(reader)
                    _set1 = 1
                    continue
                }
                8 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                    if (isSelected == null) {
                        throw Util.unexpectedNull("isSelected", "isSelected", reader)
                    }
                    continue
                }
                else -> {}
            }
        }
        reader.endObject()
        var localConstructor: Constructor<Retailer>?
        if (_set == -9) {
            return Retailer(
                    retailerId = retailerId ?: throw Util.missingProperty("retailerId",
                            "RetailerId", reader),
                    names = names ?: throw Util.missingProperty("names", "Names", reader),
                    address = address ?: throw Util.missingProperty("address", "Address", reader),
                    contact = contact!!,
                    distance = distance,
                    unit = unit,
                    retailerTypeList = retailerTypeList ?: throw Util.missingProperty(
                            "retailerTypeList", "RetailerTypeList", reader)
            ).apply {
                // An absent PartnerType keeps whatever value construction gave it; isSelected
                // falls back the same way, since a JSON null for it has already thrown.
                this.partnerType = if (_set1 != 0) {
                    partnerType
                } else {
                    this.partnerType
                }
                this.isSelected = isSelected ?: this.isSelected
            }
        } else {
            localConstructor = this.constructorRef

            if (localConstructor == null) {
                // Parameter types are the seven constructor arguments followed by an int mask and
                // the marker type, matching Kotlin's synthetic constructor for default arguments.
                localConstructor = Retailer::class.java.getDeclaredConstructor(String::class.java,
                        List::class.java, Address::class.java, Contact::class.java, Double::class.javaObjectType,
                        String::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }

            // Nine slots: seven values, the mask, which is still -1 here because Contact was not
            // read, and null for the marker.
            val `localObj$_arr` = arrayOfNulls<Any>(9)
            `localObj$_arr`[0] = retailerId ?: throw Util.missingProperty("retailerId", "RetailerId", reader)
            `localObj$_arr`[1] = names ?: throw Util.missingProperty("names", "Names", reader)
            `localObj$_arr`[2] = address ?: throw Util.missingProperty("address", "Address", reader)
            `localObj$_arr`[3] = contact
            `localObj$_arr`[4] = distance
            `localObj$_arr`[5] = unit
            `localObj$_arr`[6] = retailerTypeList ?: throw Util.missingProperty("retailerTypeList",
                    "RetailerTypeList", reader)
            `localObj$_arr`[7] = _set
            `localObj$_arr`[8] = null
            return localConstructor!!.newInstance(*`localObj$_arr`).apply {
                this.partnerType = if (_set1 != 0) {
                    partnerType
                } else {
                    this.partnerType
                }
                this.isSelected = isSelected ?: this.isSelected
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Retailer?) {
        // Writing a null Retailer throws; only a nullSafe wrapper around this adapter can emit
        // JSON null for it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("RetailerId")
        stringAdapter.toJson(writer, value_.retailerId)
        writer.name("Names")
        listOfStringAdapter.toJson(writer, value_.names)
        writer.name("Address")
        addressAdapter.toJson(writer, value_.address)
        writer.name("Contact")
        contactAdapter.toJson(writer, value_.contact)
        writer.name("Distance")
        nullableDoubleAdapter.toJson(writer, value_.distance)
        writer.name("Unit")
        nullableStringAdapter.toJson(writer, value_.unit)
        writer.name("RetailerTypeList")
        listOfStringAdapter.toJson(writer, value_.retailerTypeList)
        writer.name("PartnerType")
        nullableStringAdapter.toJson(writer, value_.partnerType)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value_.isSelected)
        writer.endObject()
    }
}
