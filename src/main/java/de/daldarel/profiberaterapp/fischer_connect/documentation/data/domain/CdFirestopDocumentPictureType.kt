/*
 * Lists the picture categories for a fire-stop document.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue

enum class CdFirestopDocumentPictureType : HasAsEnumValue {
    Pre,
    Post,
    Auditing,
    Fallback
}
