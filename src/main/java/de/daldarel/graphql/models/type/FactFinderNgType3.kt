/*
 * Mirrors the schema enum `FactFinderNgType3` as Kotlin constants, adding `UNKNOWN__` as a
 * fallback for values this client does not know.
 */
package de.daldarel.graphql.models.type

import com.apollographql.apollo3.api.EnumType

enum class FactFinderNgType3(
  val rawValue: String
) {
  ALPHANUMERIC("ALPHANUMERIC"),
  BOOLEAN("BOOLEAN"),
  CATEGORY_PATH("CATEGORY_PATH"),
  DATE("DATE"),
  FLOAT("FLOAT"),
  GEO("GEO"),
  GTIN("GTIN"),
  INTEGER("INTEGER"),
  MULTI("MULTI"),
  PROPERTY("PROPERTY"),
  TEXT("TEXT"),

  /**
   * An enum value that is not part of the schema on the server.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Lists only the eleven schema values, excluding `UNKNOWN__`. A new constant must be added
     * here and in `knownValues` as well.
     */
    val type: EnumType = EnumType(
        name = "FactFinderNgType3",
        values = listOf(
            "ALPHANUMERIC", "BOOLEAN", "CATEGORY_PATH", "DATE", "FLOAT", "GEO", "GTIN", "INTEGER",
            "MULTI", "PROPERTY", "TEXT"
        )
    )

    /**
     * Scans the constants linearly with a case-sensitive match. For example, "GEO" gives GEO,
     * while "geo" or "COLOR" gives UNKNOWN__. It never throws.
     */
    fun safeValueOf(rawValue: String): FactFinderNgType3 =
        FactFinderNgType3.values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__

    /**
     * Builds a new array on each call with every constant except `UNKNOWN__`.
     */
    fun knownValues(): Array<FactFinderNgType3> = arrayOf(
        ALPHANUMERIC,
        BOOLEAN,
        CATEGORY_PATH,
        DATE,
        FLOAT,
        GEO,
        GTIN,
        INTEGER,
        MULTI,
        PROPERTY,
        TEXT
    )
  }
}
