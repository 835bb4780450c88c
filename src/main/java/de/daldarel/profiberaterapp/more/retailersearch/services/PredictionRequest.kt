/*
 * Builds the query parameters of a prediction request as a string map. components stores a bare
 * country code but reads back as "country:" plus that code, so the default yields "country:DE".
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

class PredictionRequest(val key: String, val input: String, val language: String): Mappable {

    var components: String = "DE"
        get() = "country:${field}"

    override fun toMap(): Map<String, String> {
        return mapOf(
            "key" to key,
            "input" to input,
            "language" to language,
            "components" to components,
        )
    }
}
