/*
 * Converts ProductRetailer to and from JSON objects through Moshi, delegating each field to a
 * per-type adapter built once when the adapter is constructed. fromJson reads keys in any order
 * into local variables, matching each name to its index in the options table and skipping unknown
 * keys. Bit 4 of a mask records whether "products" was read. It then builds the object with the
 * primary constructor, or, when products is absent, through a reflected defaults constructor
 * cached in constructorRef. toJson writes the eight keys in a fixed order.
 */
package de.daldarel.profiberaterapp.catalog.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductRetailerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductRetailer>() {
    /**
     * The position of each name here is the number selectName returns in fromJson, so reordering
     * entries means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "companyName",
        "logoUrl",
        "payment",
        "deliveryTypes",
        "products",
        "services",
        "cartDeeplink",
        "benefits",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "companyName")

    /**
     * Shared by logoUrl and cartDeeplink; an explicit JSON null yields null instead of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "logoUrl")

    /**
     * Null elements are accepted while reading and removed later by filterNotNull when the object
     * is built.
     */
    private val nullableListOfNullablePaymentTypeAdapter: JsonAdapter<List<PaymentType?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PaymentType::class.java),
        emptySet(), "payment")

    private val nullableListOfNullableDeliveryTypeAdapter: JsonAdapter<List<DeliveryType?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DeliveryType::class.java),
        emptySet(), "deliveryTypes")

    /**
     * Only a null list is rejected in fromJson; null elements inside it are passed to the
     * constructor unchanged.
     */
    private val listOfNullableProductsAdapter: JsonAdapter<List<Products?>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Products::class.java),
        emptySet(), "products")

    private val nullableListOfServiceAdapter: JsonAdapter<List<Service>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Service::class.java), emptySet(),
        "services")

    private val nullableListOfNullableBenefitAdapter: JsonAdapter<List<Benefit?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Benefit::class.java), emptySet(),
        "benefits")

    /**
     * Looked up lazily on the first defaults-path read and reused afterwards; concurrent first
     * calls may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ProductRetailer>? = null

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("ProductRetailer").append(')') }

    override fun fromJson(reader: JsonReader): ProductRetailer {
        var companyName: String? = null
        var logoUrl: String? = null
        var payment: List<PaymentType?>? = null
        var deliveryTypes: List<DeliveryType?>? = null
        var products: List<Products?>? = null
        var services: List<Service>? = null
        var cartDeeplink: String? = null
        var benefits: List<Benefit?>? = null
        // Starts with every bit set; clearing bit 4 (0x10) marks products as supplied, so its
        // constructor default must not be applied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // companyName is a non-null type. Therefore, return a deserialization failure
                    companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "companyName",
                        "companyName",
                        reader
                    )
                }

                1 -> logoUrl = nullableStringAdapter.fromJson(reader)
                2 -> payment = nullableListOfNullablePaymentTypeAdapter.fromJson(reader)
                3 -> deliveryTypes = nullableListOfNullableDeliveryTypeAdapter.fromJson(reader)
                4 -> {
                    // products is a non-null type. Therefore, return a deserialization failure
                    products = listOfNullableProductsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("products", "products", reader)
// Clear the defaults-mask bit of 'products', marking it as present
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> services = nullableListOfServiceAdapter.fromJson(reader)
                6 -> cartDeeplink = nullableStringAdapter.fromJson(reader)
                7 -> benefits = nullableListOfNullableBenefitAdapter.fromJson(reader)
                -1 -> {
// Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With products present, mask0 is -1 with bit 4 cleared, i.e. 0xffffffef (-17), and the
        // direct constructor is used; if products never appeared, mask0 stays -1 and the
        // reflective branch runs.
        return if (mask0 == 0xffffffef.toInt()) {
// All parameters with default values are present.
            ProductRetailer(
                companyName = companyName ?: throw
                        Util.missingProperty("companyName", "companyName", reader),
                logoUrl = logoUrl,
                payment = payment?.filterNotNull(),
                deliveryTypes = deliveryTypes?.filterNotNull(),
                products = products!!,
                services = services,
                cartDeeplink = cartDeeplink,
                benefits = benefits?.filterNotNull()
            )
        } else {
// Reflectively invoke the synthetic defaults constructor, passing the mask and the
// DefaultConstructorMarker for defaulting.
            val localConstructorRef = this.constructorRef ?:
            ProductRetailer::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                List::class.java, List::class.java, List::class.java, List::class.java,
                String::class.java, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Here products is null and mask0 keeps bit 4 set, so the defaults constructor
            // supplies the products default; a missing companyName still throws missingProperty
            // before the call.
            localConstructorRef.newInstance(
                companyName ?: throw Util.missingProperty("companyName", "companyName", reader),
                logoUrl,
                payment?.filterNotNull(),
                deliveryTypes?.filterNotNull(),
                products,
                services,
                cartDeeplink,
                benefits?.filterNotNull(),
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected outright instead of writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ProductRetailer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("companyName")
        stringAdapter.toJson(writer, value_.companyName)
        writer.name("logoUrl")
        nullableStringAdapter.toJson(writer, value_.logoUrl)
        writer.name("payment")
        nullableListOfNullablePaymentTypeAdapter.toJson(writer, value_.payment)
        writer.name("deliveryTypes")
        nullableListOfNullableDeliveryTypeAdapter.toJson(writer, value_.deliveryTypes)
        writer.name("products")
        listOfNullableProductsAdapter.toJson(writer, value_.products)
        writer.name("services")
        nullableListOfServiceAdapter.toJson(writer, value_.services)
        writer.name("cartDeeplink")
        nullableStringAdapter.toJson(writer, value_.cartDeeplink)
        writer.name("benefits")
        nullableListOfNullableBenefitAdapter.toJson(writer, value_.benefits)
        writer.endObject()
    }
}
