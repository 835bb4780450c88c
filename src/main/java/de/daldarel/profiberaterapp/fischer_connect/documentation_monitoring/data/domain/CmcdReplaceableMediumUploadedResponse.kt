/*
 * Holds the replaced result and etag returned after a replaceable medium upload.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

class CmcdReplaceableMediumUploadedResponse(
    val replaced: Replaced,
    val etag: Etag
)
