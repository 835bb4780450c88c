package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonQualifier

/**
 * Moshi qualifier for search parameters.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchParamsQualifier
