/*
 * Converts the JSON response of SearchFactFinderNgQuery to and from its Kotlin model classes, with
 * one adapter object per model type. Reading starts at Data, which passes the searchFactFinderNg
 * object to SearchFactFinderNg. That adapter descends through Masters, Variants, Facet and
 * FacetDataUnselected down to small adapters for prices, savings, attributes and category data.
 * Each fromJson walks the keys of one JSON object with reader.selectName against its
 * RESPONSE_NAMES list and stores each value by index, and each toJson writes its keys in that same
 * order. The facet lists are read as buffered objects so a shared fragment adapter can read each
 * one a second time.
 */
package de.daldarel.graphql.models.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import de.daldarel.graphql.models.SearchFactFinderNgQuery
import de.daldarel.graphql.models.fragment.FactFinderNgFacetFragmentImpl_ResponseAdapter

/**
 * Only groups the adapters: every member is an object whose single field is a constant name list,
 * so one instance can serve any number of reads and writes.
 */
public object SearchFactFinderNgQuery_ResponseAdapter {
  /**
   * Root adapter for the query result, holding the one top-level field.
   */
  public object Data : Adapter<SearchFactFinderNgQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchFactFinderNgQuery.Data {
      // Stays null when the key is missing, and NullableAdapter also yields null for a JSON null,
      // so Data can hold an absent search result.
      var searchFactFinderNg: SearchFactFinderNgQuery.SearchFactFinderNg? = null

      while (true) {
        // selectName gives the position of the next key that appears in RESPONSE_NAMES, so branch
        // 0 is "searchFactFinderNg"; any other result ends the loop and the object is built from
        // what was collected.
        when (reader.selectName(RESPONSE_NAMES)) {
          // A repeated key runs this branch again and the later value replaces the earlier one.
          0 -> searchFactFinderNg = SearchFactFinderNg.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No !! here, so a response without the key still produces a Data with a null field.
      return SearchFactFinderNgQuery.Data(
        searchFactFinderNg = searchFactFinderNg
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Data,
    ) {
      // Only the field name and its value are written; opening and closing the surrounding JSON
      // object is left to the caller, which for nested types is the obj() wrapper.
      writer.name("searchFactFinderNg")
      SearchFactFinderNg.obj().nullable().toJson(writer, customScalarAdapters, value.searchFactFinderNg)
    }

    /**
     * The index of each name must match the when branch that reads it; inserting a name anywhere
     * but the end shifts every later index and mixes up the fields.
     */
    public val RESPONSE_NAMES: List<String> = listOf("searchFactFinderNg")
  }

  /**
   * Value object of one master hit, pairing optional category data with optional product data.
   */
  public object MasterValuesObject : Adapter<SearchFactFinderNgQuery.MasterValuesObject> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.MasterValuesObject {
      var catalogCategoryData: SearchFactFinderNgQuery.CatalogCategoryData? = null
      var masterProductData: SearchFactFinderNgQuery.MasterProductData? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Example: for {"masterProductData":{}} selectName returns only index 1, so
          // catalogCategoryData stays null and masterProductData is built from an empty object
          // with all its fields null.
          0 -> catalogCategoryData = CatalogCategoryData.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> masterProductData = MasterProductData.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.MasterValuesObject(
        catalogCategoryData = catalogCategoryData,
        masterProductData = masterProductData
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.MasterValuesObject,
    ) {
      // Null parts are written as JSON null under their key rather than left out, so the output
      // carries both keys every time.
      writer.name("catalogCategoryData")
      CatalogCategoryData.obj().nullable().toJson(writer, customScalarAdapters, value.catalogCategoryData)

      writer.name("masterProductData")
      MasterProductData.obj().nullable().toJson(writer, customScalarAdapters, value.masterProductData)
    }

    public val RESPONSE_NAMES: List<String> = listOf("catalogCategoryData", "masterProductData")
  }

  /**
   * Category data read from keys that mix cases: "Slug" and "CategoryName" start with capitals,
   * "imageUrl" does not.
   */
  public object CatalogCategoryData : Adapter<SearchFactFinderNgQuery.CatalogCategoryData> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.CatalogCategoryData {
      // All three are nullable strings; a missing key and a JSON null both end up as null.
      var slug: String? = null
      var categoryName: String? = null
      var imageUrl: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Key matching is by exact string, so a lowercase "slug" in the response would not reach
          // this branch and slug would stay null.
          0 -> slug = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> categoryName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.CatalogCategoryData(
        slug = slug,
        categoryName = categoryName,
        imageUrl = imageUrl
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.CatalogCategoryData,
    ) {
      // toJson writes the same capitalised keys that fromJson reads, so its output parses back
      // through fromJson into equal values.
      writer.name("Slug")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.slug)

      writer.name("CategoryName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.categoryName)

      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
    }

    /**
     * Order gives slug index 0, categoryName 1 and imageUrl 2, matching the when branches above.
     */
    public val RESPONSE_NAMES: List<String> = listOf("Slug", "CategoryName", "imageUrl")
  }

  /**
   * Product side of a master hit: catalog data plus an optional best price.
   */
  public object MasterProductData : Adapter<SearchFactFinderNgQuery.MasterProductData> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.MasterProductData {
      var catalogProductData: SearchFactFinderNgQuery.CatalogProductData? = null
      var bestPrice: SearchFactFinderNgQuery.BestPrice? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Nested objects go through obj() to open and close the JSON object and nullable() to
          // accept JSON null in its place.
          0 -> catalogProductData = CatalogProductData.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> bestPrice = BestPrice.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.MasterProductData(
        catalogProductData = catalogProductData,
        bestPrice = bestPrice
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.MasterProductData,
    ) {
      // Field order here follows RESPONSE_NAMES, so writing and reading list the keys in the same
      // sequence.
      writer.name("catalogProductData")
      CatalogProductData.obj().nullable().toJson(writer, customScalarAdapters, value.catalogProductData)

      writer.name("bestPrice")
      BestPrice.obj().nullable().toJson(writer, customScalarAdapters, value.bestPrice)
    }

    public val RESPONSE_NAMES: List<String> = listOf("catalogProductData", "bestPrice")
  }

  /**
   * Product details read from mostly capitalised keys; imageUrl is the only lowercase one.
   */
  public object CatalogProductData : Adapter<SearchFactFinderNgQuery.CatalogProductData> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.CatalogProductData {
      var productId: String? = null
      var productName: String? = null
      // Two levels of nullability: the list may be absent or null, and each entry within it may be
      // null.
      var attributes: List<SearchFactFinderNgQuery.Attribute?>? = null
      var slug: String? = null
      var imageUrl: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> productId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> productName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Wrappers apply inside out: obj().nullable() handles one entry and list().nullable()
          // the whole array, so [null, {"AttributeKey":"k"}] yields two entries, the first null
          // and the second with only attributeKey set.
          2 -> attributes = Attribute.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          3 -> slug = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.CatalogProductData(
        productId = productId,
        productName = productName,
        attributes = attributes,
        slug = slug,
        imageUrl = imageUrl
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.CatalogProductData,
    ) {
      writer.name("ProductId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.productId)

      writer.name("ProductName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.productName)

      writer.name("Attributes")
      // Writes the list with the same wrapper chain used for reading, so null entries and a null
      // list round-trip unchanged.
      Attribute.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.attributes)

      writer.name("Slug")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.slug)

      writer.name("imageUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
    }

    /**
     * Indices 0 to 4 map to productId, productName, attributes, slug and imageUrl in the when
     * block.
     */
    public val RESPONSE_NAMES: List<String> = listOf("ProductId", "ProductName", "Attributes",
        "Slug", "imageUrl")
  }

  /**
   * One product attribute; all four parts are strings, so even a numeric value arrives as text
   * with its unit held apart.
   */
  public object Attribute : Adapter<SearchFactFinderNgQuery.Attribute> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Attribute {
      var attributeKey: String? = null
      var attributeName: String? = null
      // This local is named value; in toJson the same word names the parameter, which is why that
      // method reads value.value.
      var value: String? = null
      var unit: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> attributeKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> attributeName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // An absent "Unit" key leaves unit null; nothing here supplies a default.
          3 -> unit = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.Attribute(
        attributeKey = attributeKey,
        attributeName = attributeName,
        value = value,
        unit = unit
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Attribute,
    ) {
      writer.name("AttributeKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.attributeKey)

      writer.name("AttributeName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.attributeName)

      writer.name("Value")
      // value.value is the Value field of the Attribute passed in as the parameter named value.
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)

      writer.name("Unit")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unit)
    }

    /**
     * Capitalised keys throughout, all matched exactly by selectName.
     */
    public val RESPONSE_NAMES: List<String> = listOf("AttributeKey", "AttributeName", "Value",
        "Unit")
  }

  /**
   * Holds one optional price for a master hit; BestPrice1 has the same shape for variant hits but
   * builds a different model type.
   */
  public object BestPrice : Adapter<SearchFactFinderNgQuery.BestPrice> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.BestPrice {
      var price: SearchFactFinderNgQuery.Price? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A null or missing "price" gives a BestPrice whose price is null, not a null BestPrice.
          0 -> price = Price.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.BestPrice(
        price = price
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.BestPrice,
    ) {
      writer.name("price")
      Price.obj().nullable().toJson(writer, customScalarAdapters, value.price)
    }

    public val RESPONSE_NAMES: List<String> = listOf("price")
  }

  /**
   * Price of a master hit: a text that is read as given, plus optional savings details.
   */
  public object Price : Adapter<SearchFactFinderNgQuery.Price> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Price {
      var valueFormatted: String? = null
      var savingsInformation: SearchFactFinderNgQuery.SavingsInformation? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // valueFormatted is kept as a string; no number parsing or formatting happens in this
          // adapter.
          0 -> valueFormatted = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> savingsInformation = SavingsInformation.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.Price(
        valueFormatted = valueFormatted,
        savingsInformation = savingsInformation
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Price,
    ) {
      writer.name("valueFormatted")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.valueFormatted)

      writer.name("savingsInformation")
      SavingsInformation.obj().nullable().toJson(writer, customScalarAdapters, value.savingsInformation)
    }

    public val RESPONSE_NAMES: List<String> = listOf("valueFormatted", "savingsInformation")
  }

  /**
   * Savings details of a master price, both read and written as strings.
   */
  public object SavingsInformation : Adapter<SearchFactFinderNgQuery.SavingsInformation> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.SavingsInformation {
      // savingsInPercent is a String, so a percent value arrives as text exactly as the response
      // sends it.
      var savingsInPercent: String? = null
      var totalStrokePriceValueFormatted: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> savingsInPercent = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Index 1 holds the struck-through total price text; the key must match RESPONSE_NAMES
          // letter for letter.
          1 -> totalStrokePriceValueFormatted = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.SavingsInformation(
        savingsInPercent = savingsInPercent,
        totalStrokePriceValueFormatted = totalStrokePriceValueFormatted
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.SavingsInformation,
    ) {
      writer.name("savingsInPercent")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.savingsInPercent)

      writer.name("totalStrokePriceValueFormatted")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.totalStrokePriceValueFormatted)
    }

    public val RESPONSE_NAMES: List<String> = listOf("savingsInPercent",
        "totalStrokePriceValueFormatted")
  }

  /**
   * Master hits of a search; unlike most adapters here, both of its fields are required.
   */
  public object Masters : Adapter<SearchFactFinderNgQuery.Masters> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Masters {
      // Local vars start null so the !! checks at the end can detect keys that never appeared.
      var hits: List<SearchFactFinderNgQuery.Hit?>? = null
      var totalHits: Int? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The list adapter is not wrapped in nullable(), so hits must arrive as a JSON array;
          // only its entries may be null.
          0 -> hits = Hit.obj().nullable().list().fromJson(reader, customScalarAdapters)
          // IntAdapter takes no null, unlike the NullableIntAdapter used for
          // SearchFactFinderNg.totalHits.
          1 -> totalHits = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // !! throws a NullPointerException when a key never appeared; for example {"hits":[]} alone
      // fails on totalHits.
      return SearchFactFinderNgQuery.Masters(
        hits = hits!!,
        totalHits = totalHits!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Masters,
    ) {
      writer.name("hits")
      // value.hits is non-null in the model, so no nullable() wrapper is needed around the list
      // when writing.
      Hit.obj().nullable().list().toJson(writer, customScalarAdapters, value.hits)

      writer.name("totalHits")
      IntAdapter.toJson(writer, customScalarAdapters, value.totalHits)
    }

    public val RESPONSE_NAMES: List<String> = listOf("hits", "totalHits")
  }

  /**
   * One master hit: its values object, an id string and a variant count, all optional.
   */
  public object Hit : Adapter<SearchFactFinderNgQuery.Hit> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Hit {
      var masterValuesObject: SearchFactFinderNgQuery.MasterValuesObject? = null
      var idString: String? = null
      var variantCount: Int? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> masterValuesObject = MasterValuesObject.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> idString = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // variantCount uses NullableIntAdapter, so a JSON null is allowed here.
          2 -> variantCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.Hit(
        masterValuesObject = masterValuesObject,
        idString = idString,
        variantCount = variantCount
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Hit,
    ) {
      writer.name("masterValuesObject")
      MasterValuesObject.obj().nullable().toJson(writer, customScalarAdapters, value.masterValuesObject)

      writer.name("idString")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.idString)

      writer.name("variantCount")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.variantCount)
    }

    /**
     * Keys are all lowercase camelCase, matched exactly in this order.
     */
    public val RESPONSE_NAMES: List<String> = listOf("masterValuesObject", "idString",
        "variantCount")
  }

  /**
   * Variant hits of a search; hits may be missing here, but totalHits is still required.
   */
  public object Variants : Adapter<SearchFactFinderNgQuery.Variants> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Variants {
      var hits: List<SearchFactFinderNgQuery.Hit1?>? = null
      var totalHits: Int? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The extra nullable() after list() lets hits be absent or null, unlike Masters.hits.
          0 -> hits = Hit1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          1 -> totalHits = IntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only totalHits is checked with !!; a response without "totalHits" throws while one without
      // "hits" does not.
      return SearchFactFinderNgQuery.Variants(
        hits = hits,
        totalHits = totalHits!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Variants,
    ) {
      writer.name("hits")
      Hit1.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.hits)

      writer.name("totalHits")
      // IntAdapter writes a plain number; value.totalHits cannot be null in the model.
      IntAdapter.toJson(writer, customScalarAdapters, value.totalHits)
    }

    public val RESPONSE_NAMES: List<String> = listOf("hits", "totalHits")
  }

  /**
   * Variant hit; its only field is a list of value objects, where a master Hit has a single
   * MasterValuesObject.
   */
  public object Hit1 : Adapter<SearchFactFinderNgQuery.Hit1> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Hit1 {
      var variantValuesObject: List<SearchFactFinderNgQuery.VariantValuesObject?>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Same wrapper chain as Attributes: the list and each entry may both be null.
          0 -> variantValuesObject = VariantValuesObject.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.Hit1(
        variantValuesObject = variantValuesObject
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Hit1,
    ) {
      writer.name("variantValuesObject")
      VariantValuesObject.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.variantValuesObject)
    }

    public val RESPONSE_NAMES: List<String> = listOf("variantValuesObject")
  }

  /**
   * Values of one variant: image, slug, name, id and best price, read from keys "ImageURL",
   * "Slug", "Name", "ID" and "bestPrice".
   */
  public object VariantValuesObject : Adapter<SearchFactFinderNgQuery.VariantValuesObject> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.VariantValuesObject {
      var imageURL: String? = null
      var slug: String? = null
      var name: String? = null
      // The property is spelled iD and is filled from the JSON key "ID".
      var iD: String? = null
      var bestPrice: SearchFactFinderNgQuery.BestPrice1? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> imageURL = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> slug = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> iD = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Uses BestPrice1, not BestPrice, since variant hits have their own model types.
          4 -> bestPrice = BestPrice1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.VariantValuesObject(
        imageURL = imageURL,
        slug = slug,
        name = name,
        iD = iD,
        bestPrice = bestPrice
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.VariantValuesObject,
    ) {
      // Key order in toJson matches RESPONSE_NAMES, so index 0 "ImageURL" is also written first.
      writer.name("ImageURL")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageURL)

      writer.name("Slug")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.slug)

      writer.name("Name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

      writer.name("ID")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.iD)

      writer.name("bestPrice")
      BestPrice1.obj().nullable().toJson(writer, customScalarAdapters, value.bestPrice)
    }

    /**
     * bestPrice is the only lowercase key; the others must match their capitals exactly.
     */
    public val RESPONSE_NAMES: List<String> = listOf("ImageURL", "Slug", "Name", "ID", "bestPrice")
  }

  /**
   * Best price of a variant, same shape as BestPrice but building BestPrice1.
   */
  public object BestPrice1 : Adapter<SearchFactFinderNgQuery.BestPrice1> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.BestPrice1 {
      var price: SearchFactFinderNgQuery.Price1? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing "price" leaves price null in the built object.
          0 -> price = Price1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.BestPrice1(
        price = price
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.BestPrice1,
    ) {
      writer.name("price")
      Price1.obj().nullable().toJson(writer, customScalarAdapters, value.price)
    }

    public val RESPONSE_NAMES: List<String> = listOf("price")
  }

  /**
   * Variant price: formatted value text plus optional SavingsInformation1.
   */
  public object Price1 : Adapter<SearchFactFinderNgQuery.Price1> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Price1 {
      var valueFormatted: String? = null
      var savingsInformation: SearchFactFinderNgQuery.SavingsInformation1? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> valueFormatted = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Reads into SavingsInformation1 so the variant side stays within its own model types.
          1 -> savingsInformation = SavingsInformation1.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.Price1(
        valueFormatted = valueFormatted,
        savingsInformation = savingsInformation
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Price1,
    ) {
      writer.name("valueFormatted")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.valueFormatted)

      writer.name("savingsInformation")
      // Null savings are written as JSON null under "savingsInformation".
      SavingsInformation1.obj().nullable().toJson(writer, customScalarAdapters, value.savingsInformation)
    }

    public val RESPONSE_NAMES: List<String> = listOf("valueFormatted", "savingsInformation")
  }

  /**
   * Savings for a variant price, same keys and string types as SavingsInformation.
   */
  public object SavingsInformation1 : Adapter<SearchFactFinderNgQuery.SavingsInformation1> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.SavingsInformation1 {
      var savingsInPercent: String? = null
      var totalStrokePriceValueFormatted: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // savingsInPercent stays a string exactly as received.
          0 -> savingsInPercent = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> totalStrokePriceValueFormatted = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchFactFinderNgQuery.SavingsInformation1(
        savingsInPercent = savingsInPercent,
        totalStrokePriceValueFormatted = totalStrokePriceValueFormatted
      )
    }

    /**
     * Writes both keys every time, with null where a value is absent.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.SavingsInformation1,
    ) {
      writer.name("savingsInPercent")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.savingsInPercent)

      writer.name("totalStrokePriceValueFormatted")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.totalStrokePriceValueFormatted)
    }

    public val RESPONSE_NAMES: List<String> = listOf("savingsInPercent",
        "totalStrokePriceValueFormatted")
  }

  /**
   * Reads only __typename itself and leaves every other facet field to the fragment adapter, which
   * reads the same JSON object.
   */
  public object Facet : Adapter<SearchFactFinderNgQuery.Facet> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.Facet {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter rather than the nullable one, so __typename must be a non-null string.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment's fields
      reader.rewind();
      // The second pass starts again at the object's first key; rewind needs a buffered reader,
      // which the obj(true) wrapper in SearchFactFinderNg provides for each facet entry.
      val factFinderNgFacetFragment = FactFinderNgFacetFragmentImpl_ResponseAdapter.FactFinderNgFacetFragment.fromJson(reader, customScalarAdapters)
      // __typename!! throws when the object had no "__typename" key, even if the fragment read
      // succeeded.
      return SearchFactFinderNgQuery.Facet(
        __typename = __typename!!,
        factFinderNgFacetFragment = factFinderNgFacetFragment
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.Facet,
    ) {
      // __typename is written first as a normal field of this object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // No name() call precedes this: the fragment's fields are written into the same JSON object,
      // right after __typename, not as a nested object.
      FactFinderNgFacetFragmentImpl_ResponseAdapter.FactFinderNgFacetFragment.toJson(writer, customScalarAdapters, value.factFinderNgFacetFragment)
    }

    /**
     * Lists only __typename; all other keys are skipped in the first pass and read in the second.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  /**
   * Same two-pass handling as Facet for the facetDataUnselected entries, building its own model
   * type.
   */
  public object FacetDataUnselected : Adapter<SearchFactFinderNgQuery.FacetDataUnselected> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.FacetDataUnselected {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing or non-string __typename fails here or at the !! below.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment's fields
      reader.rewind();
      // Depends on the obj(true) wrapper in SearchFactFinderNg for rewind to work, as in Facet.
      val factFinderNgFacetFragment = FactFinderNgFacetFragmentImpl_ResponseAdapter.FactFinderNgFacetFragment.fromJson(reader, customScalarAdapters)
      return SearchFactFinderNgQuery.FacetDataUnselected(
        __typename = __typename!!,
        factFinderNgFacetFragment = factFinderNgFacetFragment
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.FacetDataUnselected,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Fragment fields are merged into the current object after __typename.
      FactFinderNgFacetFragmentImpl_ResponseAdapter.FactFinderNgFacetFragment.toJson(writer, customScalarAdapters, value.factFinderNgFacetFragment)
    }

    public val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  /**
   * Central search result: master and variant hits, both facet lists, hit counts and the query
   * string.
   */
  public object SearchFactFinderNg : Adapter<SearchFactFinderNgQuery.SearchFactFinderNg> {
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchFactFinderNgQuery.SearchFactFinderNg {
      var masters: SearchFactFinderNgQuery.Masters? = null
      var variants: SearchFactFinderNgQuery.Variants? = null
      var facets: List<SearchFactFinderNgQuery.Facet?>? = null
      var facetDataUnselected: List<SearchFactFinderNgQuery.FacetDataUnselected?>? = null
      // totalHits and totalFamilyHits are nullable here, while Masters and Variants require their
      // own totalHits.
      var totalHits: Int? = null
      var totalFamilyHits: Int? = null
      var query: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Masters.obj().nullable() accepts a null masters object, but once present its own !!
          // checks still apply.
          0 -> masters = Masters.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> variants = Variants.obj().nullable().fromJson(reader, customScalarAdapters)
          // obj(true) buffers each facet object so Facet.fromJson can rewind and read it twice;
          // each entry and the list itself may be null.
          2 -> facets = Facet.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          // Needs the same buffering as facets, since FacetDataUnselected also rewinds.
          3 -> facetDataUnselected = FacetDataUnselected.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          4 -> totalHits = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          5 -> totalFamilyHits = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          6 -> query = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Every field is optional here; an empty object gives a SearchFactFinderNg with all fields
      // null.
      return SearchFactFinderNgQuery.SearchFactFinderNg(
        masters = masters,
        variants = variants,
        facets = facets,
        facetDataUnselected = facetDataUnselected,
        totalHits = totalHits,
        totalFamilyHits = totalFamilyHits,
        query = query
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchFactFinderNgQuery.SearchFactFinderNg,
    ) {
      writer.name("masters")
      Masters.obj().nullable().toJson(writer, customScalarAdapters, value.masters)

      writer.name("variants")
      Variants.obj().nullable().toJson(writer, customScalarAdapters, value.variants)

      writer.name("facets")
      // Writes facets with the same wrapper chain used for reading, including obj(true).
      Facet.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.facets)

      writer.name("facetDataUnselected")
      FacetDataUnselected.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.facetDataUnselected)

      writer.name("totalHits")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalHits)

      writer.name("totalFamilyHits")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalFamilyHits)

      writer.name("query")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.query)
    }

    /**
     * Seven names for seven when branches; indices 0 to 6 must stay aligned with the assignments
     * in fromJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("masters", "variants", "facets",
        "facetDataUnselected", "totalHits", "totalFamilyHits", "query")
  }
}
