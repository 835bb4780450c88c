/*
 * Report states; CdFirestopReportListItem parcels these by constant name.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

enum class CdFirestopReportStatus {
    Pending,
    InProgress,
    Ready,
    Error,
    Fallback,
}
