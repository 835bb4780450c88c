/*
 * Pairs a created firestop picture id with the OkHttp response headers and a TLS flag; this class
 * is not Parcelable.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import okhttp3.Headers

data class CmcdCreateFirestopPictureResponseWithHeaders(
    val id: FirestopPictureId,
    val headers: Headers,
    val isTls: Boolean
)
