/*
 * Marks Retrofit search methods whose bodies Moshi parses through SearchResultResponse.Adapter.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchResultQualifier
